package com.e.a.b;

/** Stand-in for CircleDialog's TextParams (not served by any registry here). Sizes in px. */
public class f {
    /** padding left, top, right, bottom */
    public int[] a = new int[4];
    /** text */
    public String b;
    /** text colour; 0 keeps the default */
    public int e;
    /** text size in px; 0 keeps the default */
    public int f;
    /** android.view.Gravity; 0 centres */
    public int g;
}
