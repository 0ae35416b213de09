package com.e.a.b;

/** Stand-in for CircleDialog's ButtonParams (not served by any registry here). Sizes in px. */
public class a_2 {
    /** text colour; 0 keeps the default */
    public int b;
    /** text size in px; 0 keeps the default */
    public int c;
    /** label */
    public String f;
}
