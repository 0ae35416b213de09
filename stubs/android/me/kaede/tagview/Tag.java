package me.kaede.tagview;

import android.graphics.drawable.Drawable;

/** Stand-in for TagView's Tag (a UI library no registry here serves): one tag and its look. */
public class Tag {
    /** text */
    public String text;
    /** text colour */
    public int tagTextColor = 0xFF333333;
    /** text size in sp */
    public float tagTextSize = 14;
    /** background colour */
    public int layoutColor = 0xFFEEEEEE;
    /** background colour while pressed */
    public int layoutColorPress = 0xFFCCCCCC;
    /** deletable */
    public boolean isDeletable;
    /** background drawable; when set it replaces the two colours */
    public Drawable background;

    public Tag(String text) {
        this.text = text;
    }
}
