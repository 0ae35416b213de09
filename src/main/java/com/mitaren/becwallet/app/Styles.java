/*
 * Holds the attribute id array that the app's own views pass to obtainStyledAttributes, built from
 * standard android attribute ids.
 */
package com.mitaren.becwallet.app;

/**
 * Attribute sets read by the app's own views. In a layout, EmptyLayout takes its icon from
 * android:src and its message from android:text.
 */
public class Styles {

    public static class Styleable {
        /** Index 0 the icon, index 1 the message; ids in ascending order as obtainStyledAttributes needs. */
        public static final int[] empty = {android.R.attr.src, android.R.attr.text};
    }
}
