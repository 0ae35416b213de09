package com.mylhyl.circledialog.params;

/** Stand-in for CircleDialog's TextParams (not served by any registry here). Sizes in px. */
public class TextParams {
    /** padding left, top, right, bottom */
    public int[] padding = new int[4];
    /** text */
    public String text;
    /** text colour; 0 keeps the default */
    public int textColor;
    /** text size in px; 0 keeps the default */
    public int textSize;
    /** android.view.Gravity; 0 centres */
    public int gravity;
}
