/*
 * Shows an empty-state placeholder: a message centered in the layout with an optional icon
 * directly above it. Both are created in code and filled from two XML attributes, and setters let
 * callers swap the icon or message at runtime.
 */
package com.mitaren.becwallet.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.Styles;

public class EmptyLayout extends RelativeLayout {
    private TextView messageView;

    private ImageView iconView;

    /**
     * Only the XML-inflation constructor exists, so this view is meant to be declared in layouts.
     */
    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        messageView = new TextView(context);
        messageView.setTextColor(context.getResources().getColor(R.color.fontGrey));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The id must be set before the icon is added, because the icon's ABOVE rule points at it.
        messageView.setId(R.id.empty_text);
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(CENTER_IN_PARENT);
        addView(messageView, textLayoutParams);

        iconView = new ImageView(context);
        LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(CENTER_HORIZONTAL);
        iconLayoutParams.addRule(ABOVE, R.id.empty_text);
        addView(iconView, iconLayoutParams);

        // Index 0 is read as the icon drawable and index 1 as the message; a missing attribute
        // yields null, leaving the view empty.
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styles.Styleable.empty);
        iconView.setImageDrawable(attributes.getDrawable(0));
        messageView.setText(attributes.getString(1));
        // Recycling returns the shared attribute array to the system; it must not be read
        // afterwards.
        attributes.recycle();
    }

    public void setImageIcon(int iconResId) {
        iconView.setImageResource(iconResId);
    }

    public void setMessage(int emptyId) {
        messageView.setText(emptyId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

}
