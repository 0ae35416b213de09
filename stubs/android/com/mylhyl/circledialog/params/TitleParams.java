package com.mylhyl.circledialog.params;

/** Stand-in for CircleDialog's TitleParams (not served by any registry here). Sizes in px. */
public class TitleParams {
    /** text */
    public String text;
    /** text size in px; 0 keeps the default */
    public int textSize;
    /** text colour; 0 keeps the default */
    public int textColor;
}
