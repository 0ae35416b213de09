/*
 * Unlike the library, whose rounded dialogs are hosted in a DialogFragment, this stub's show
 * returns a plain framework Dialog on a white background.
 */
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.uikit.dialog.input.callback.InputDialogCallback;

/**
 * Stand-in for CircleDialog (com.mylhyl.circledialog, a UI library no registry here serves): the
 * builder the callers use, showing a framework Dialog with an optional title, text, input field
 * and negative/positive buttons. A button exists once it is set or configured; a tap runs its
 * listener and closes the dialog. The input has id android.R.id.edit, the buttons
 * android.R.id.button1 (positive) and button2 (negative).
 */
public class CircleDialog {

    public static class Builder {
        private final FragmentActivity activity;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private TitleParams title;
        private TextParams text;
        private InputParams input;
        private String inputHint;
        private ButtonParams positive;
        private ButtonParams negative;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private InputDialogCallback inputListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            titleParams().text = title;
            return this;
        }

        public Builder setText(String text) {
            textParams().text = text;
            return this;
        }

        public Builder setInputHint(String hint) {
            inputParams();
            inputHint = hint;
            return this;
        }

        public Builder setPositive(String label, View.OnClickListener listener) {
            positiveParams().text = label;
            positiveListener = listener;
            return this;
        }

        public Builder setNegative(String label, View.OnClickListener listener) {
            negativeParams().text = label;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveInput(String label, InputDialogCallback listener) {
            inputParams();
            positiveParams().text = label;
            inputListener = listener;
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            config.onConfig(positiveParams());
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negativeParams());
            return this;
        }

        public Builder configInput(ConfigInput config) {
            config.onConfig(inputParams());
            return this;
        }

        public Builder configText(ConfigText config) {
            config.onConfig(textParams());
            return this;
        }

        public Builder configTitle(ConfigTitle config) {
            config.onConfig(titleParams());
            return this;
        }

        /** Builds and shows the dialog. */
        public Dialog show() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            int pad = dp(16);
            if (title != null) {
                TextView view = label(title.text, title.textColor, title.textSize, dp(18), Gravity.CENTER);
                view.setPadding(pad, pad, pad, 0);
                root.addView(view);
            }
            if (text != null) {
                TextView view = label(text.text, text.textColor, text.textSize, dp(16), text.gravity != 0 ? text.gravity : Gravity.CENTER);
                int[] p = text.padding != null && text.padding.length == 4 ? text.padding : new int[]{pad, pad, pad, pad};
                view.setPadding(p[0], p[1], p[2], p[3]);
                root.addView(view);
            }
            final EditText edit;
            if (input != null) {
                edit = new EditText(activity);
                edit.setId(android.R.id.edit);
                edit.setHint(inputHint);
                edit.setInputType(input.inputType != 0 ? input.inputType : InputType.TYPE_CLASS_TEXT);
                if (input.textSize != 0) {
                    edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, input.textSize);
                }
                if (input.c != 0) {
                    edit.setBackgroundColor(input.c);
                }
                edit.setPadding(input.b[0], input.b[1], input.b[2], input.b[3]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                lp.setMargins(input.a[0], input.a[1], input.a[2], input.a[3]);
                root.addView(edit, lp);
            } else {
                edit = null;
            }
            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (negative != null) {
                addButton(dialog, buttons, negative, android.R.id.button2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) negativeListener.onClick(v);
                    }
                });
            }
            if (positive != null) {
                addButton(dialog, buttons, positive, android.R.id.button1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) positiveListener.onClick(v);
                        if (inputListener != null) inputListener.onInput(edit == null ? "" : edit.getText().toString(), edit);
                    }
                });
            }
            root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            return dialog;
        }

        private void addButton(final Dialog dialog, LinearLayout row, ButtonParams params, int id,
                               final View.OnClickListener action) {
            TextView button = label(params.text, params.textColor != 0 ? params.textColor : 0xFF007AFF, params.textSize, dp(18), Gravity.CENTER);
            button.setId(id);
            button.setPadding(0, dp(12), 0, dp(12));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick(v);
                    dialog.dismiss();
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        }

        private TextView label(String value, int color, int sizePx, int defaultSizePx, int gravity) {
            TextView view = new TextView(activity);
            view.setText(value);
            view.setTextColor(color != 0 ? color : Color.BLACK);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx != 0 ? sizePx : defaultSizePx);
            view.setGravity(gravity);
            return view;
        }

        private int dp(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    activity.getResources().getDisplayMetrics());
        }

        private TitleParams titleParams() {
            if (title == null) title = new TitleParams();
            return title;
        }

        private TextParams textParams() {
            if (text == null) text = new TextParams();
            return text;
        }

        private InputParams inputParams() {
            if (input == null) input = new InputParams();
            return input;
        }

        private ButtonParams positiveParams() {
            if (positive == null) positive = new ButtonParams();
            return positive;
        }

        private ButtonParams negativeParams() {
            if (negative == null) negative = new ButtonParams();
            return negative;
        }
    }
}
