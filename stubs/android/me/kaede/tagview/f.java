package me.kaede.tagview;

import android.graphics.drawable.Drawable;

/** Stand-in for TagView's Tag (a UI library no registry here serves): one tag and its look. */
public class f {
    /** text */
    public String b;
    /** text colour */
    public int c = 0xFF333333;
    /** text size in sp */
    public float d = 14;
    /** background colour */
    public int e = 0xFFEEEEEE;
    /** background colour while pressed */
    public int f = 0xFFCCCCCC;
    /** deletable */
    public boolean g;
    /** background drawable; when set it replaces the two colours */
    public Drawable n;

    public f(String text) {
        this.b = text;
    }
}
