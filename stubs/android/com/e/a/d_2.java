package com.e.a;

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

import com.e.a.b.c_2;
import com.e.a.b.f;
import com.e.a.b.g;
import com.uikit.dialog.input.callback.InputDialogCallback;

/**
 * Stand-in for CircleDialog (com.mylhyl.circledialog, a UI library no registry here serves): the
 * builder the callers use, showing a framework Dialog with an optional title, text, input field
 * and negative/positive buttons. A button exists once it is set or configured; a tap runs its
 * listener and closes the dialog. The input has id android.R.id.edit, the buttons
 * android.R.id.button1 (positive) and button2 (negative).
 */
public class d_2 {

    /** CircleDialog.Builder */
    public static class a_2 {
        private final FragmentActivity activity;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private g title;
        private f text;
        private c_2 input;
        private String inputHint;
        private com.e.a.b.a_2 positive;
        private com.e.a.b.a_2 negative;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private InputDialogCallback inputListener;

        public a_2(FragmentActivity activity) {
            this.activity = activity;
        }

        /** setCanceledOnTouchOutside */
        public a_2 a(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** setCancelable */
        public a_2 b(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** setTitle */
        public a_2 a(String title) {
            titleParams().a = title;
            return this;
        }

        /** setText */
        public a_2 b(String text) {
            textParams().b = text;
            return this;
        }

        /** setInputHint */
        public a_2 c(String hint) {
            inputParams();
            inputHint = hint;
            return this;
        }

        /** setPositive */
        public a_2 a(String label, View.OnClickListener listener) {
            positiveParams().f = label;
            positiveListener = listener;
            return this;
        }

        /** setNegative */
        public a_2 b(String label, View.OnClickListener listener) {
            negativeParams().f = label;
            negativeListener = listener;
            return this;
        }

        /** setPositiveInput */
        public a_2 a(String label, InputDialogCallback listener) {
            inputParams();
            positiveParams().f = label;
            inputListener = listener;
            return this;
        }

        /** configPositive */
        public a_2 a(com.e.a.a.a_2 config) {
            config.a(positiveParams());
            return this;
        }

        /** configNegative */
        public a_2 b(com.e.a.a.a_2 config) {
            config.a(negativeParams());
            return this;
        }

        /** configInput */
        public a_2 a(com.e.a.a.b_2 config) {
            config.a(inputParams());
            return this;
        }

        /** configText */
        public a_2 a(com.e.a.a.c_2 config) {
            config.a(textParams());
            return this;
        }

        /** configTitle */
        public a_2 a(com.e.a.a.d_2 config) {
            config.a(titleParams());
            return this;
        }

        /** show: builds and shows the dialog */
        public Dialog b() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            int pad = dp(16);
            if (title != null) {
                TextView view = label(title.a, title.d, title.c, dp(18), Gravity.CENTER);
                view.setPadding(pad, pad, pad, 0);
                root.addView(view);
            }
            if (text != null) {
                TextView view = label(text.b, text.e, text.f, dp(16), text.g != 0 ? text.g : Gravity.CENTER);
                int[] p = text.a != null && text.a.length == 4 ? text.a : new int[]{pad, pad, pad, pad};
                view.setPadding(p[0], p[1], p[2], p[3]);
                root.addView(view);
            }
            final EditText edit;
            if (input != null) {
                edit = new EditText(activity);
                edit.setId(android.R.id.edit);
                edit.setHint(inputHint);
                edit.setInputType(input.n != 0 ? input.n : InputType.TYPE_CLASS_TEXT);
                if (input.k != 0) {
                    edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, input.k);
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

        private void addButton(final Dialog dialog, LinearLayout row, com.e.a.b.a_2 params, int id,
                               final View.OnClickListener action) {
            TextView button = label(params.f, params.b != 0 ? params.b : 0xFF007AFF, params.c, dp(18), Gravity.CENTER);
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

        private g titleParams() {
            if (title == null) title = new g();
            return title;
        }

        private f textParams() {
            if (text == null) text = new f();
            return text;
        }

        private c_2 inputParams() {
            if (input == null) input = new c_2();
            return input;
        }

        private com.e.a.b.a_2 positiveParams() {
            if (positive == null) positive = new com.e.a.b.a_2();
            return positive;
        }

        private com.e.a.b.a_2 negativeParams() {
            if (negative == null) negative = new com.e.a.b.a_2();
            return negative;
        }
    }
}
