package com.e.a.b;

/** Stand-in for CircleDialog's InputParams (not served by any registry here). Sizes in px. */
public class c_2 {
    /** margins left, top, right, bottom */
    public int[] a = new int[4];
    /** text padding left, top, right, bottom */
    public int[] b = new int[4];
    /** background colour; 0 keeps the default */
    public int c;
    /** text size in px; 0 keeps the default */
    public int k;
    /** android.text.InputType flags; 0 keeps plain text */
    public int n;
}
