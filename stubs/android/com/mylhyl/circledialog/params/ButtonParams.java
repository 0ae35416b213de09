package com.mylhyl.circledialog.params;

/** Stand-in for CircleDialog's ButtonParams (not served by any registry here). Sizes in px. */
public class ButtonParams {
    /** text colour; 0 keeps the default */
    public int textColor;
    /** text size in px; 0 keeps the default */
    public int textSize;
    /** label */
    public String text;
}
