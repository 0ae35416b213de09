/*
 * Shows an agreement row: an image acting as a checkbox followed by agreement text with clickable
 * links. Each constructor runs init, which builds both children in order, box first so it sits to
 * the left. A tap on the box flips the checked state, swaps the image and tells any registered
 * listener.
 */
package com.mitaren.becwallet.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.util.TextUtil;

public class TermsView extends LinearLayout {

    private ImageView checkBox;

    private TextView termsTextView;

    /**
     * The listener is called with a null button, since the box is an image, not a CompoundButton;
     * listeners must use only the boolean.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Starts false to match the unchecked image set in init.
     */
    private boolean checked = false;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            checked = !checked;
            checkBox.setImageResource(checked ? R.drawable.ic_choosed : R.drawable.ic_nochoose);
            if (checkedChangeListener != null)
                checkedChangeListener.onCheckedChanged(null, checked);
        }
    };

    public TermsView(Context context) {
        super(context);
        init();
    }

    public TermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TermsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TermsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Appends children each time it runs, so a second call would add another box and text.
     */
    public void init() {
        AppLogger.debug();
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        checkBox = new ImageView(getContext());
        checkBox.setImageResource(R.drawable.ic_nochoose);
        checkBox.setOnClickListener(clickListener);
        checkBox.setScaleType(ImageView.ScaleType.FIT_XY);
        checkBox.setClickable(true);

        // For example, at a density of 2.0, 18 dp becomes 36 px, giving a square box.
        final int buttonWidth = dpToPx(getContext(), 18);
        LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
        this.addView(checkBox, checkBoxLayoutParams);

        termsTextView = new TextView(getContext());
        termsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(dpToPx(getContext(), 10), 0, 0, 0);

        termsTextView.setText(TextUtil.buildAgreementSpan(getContext()));
        // Without a link movement method the spans in the agreement text would not receive taps.
        termsTextView.setMovementMethod(SpanLinkMovementMethod.sharedInstance());

        this.addView(termsTextView, titleLayoutParams);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * Converts using the display density and truncates the result to int.
     */
    private static int dpToPx(Context context, int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
