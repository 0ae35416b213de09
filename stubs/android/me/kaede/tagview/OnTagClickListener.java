package me.kaede.tagview;

import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for TagView's OnTagClickListener (a UI library no registry here serves): a tap on the
 * tag at position, with the tag's item view and its text view.
 */
public interface OnTagClickListener {
    void onTagClick(int position, Tag tag, View tagLayout, TextView text);
}
