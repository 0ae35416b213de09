package com.e.a.b;

/** Stand-in for CircleDialog's TitleParams (not served by any registry here). Sizes in px. */
public class g {
    /** text */
    public String a;
    /** text size in px; 0 keeps the default */
    public int c;
    /** text colour; 0 keeps the default */
    public int d;
}
