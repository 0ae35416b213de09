package com.mylhyl.circledialog.params;

/**
 * Stand-in for CircleDialog's InputParams (not served by any registry here). Sizes in px. The
 * letter fields keep their given names: the library's names for them are not known.
 */
public class InputParams {
    /** margins left, top, right, bottom */
    public int[] a = new int[4];
    /** text padding left, top, right, bottom */
    public int[] b = new int[4];
    /** background colour; 0 keeps the default */
    public int c;
    /** text size in px; 0 keeps the default */
    public int textSize;
    /** android.text.InputType flags; 0 keeps plain text */
    public int inputType;
}
