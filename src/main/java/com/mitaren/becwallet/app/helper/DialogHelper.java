package com.mitaren.becwallet.app.helper;

import android.support.v4.app.FragmentActivity;
import android.text.InputType;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.util.ViewUtil;
import com.e.a.b.c_2;
import com.e.a.d_2;
import com.uikit.dialog.input.callback.InputDialogCallback;

public class DialogHelper {

    /**
     * Configures a confirmation dialog with an input field; passwordMode masks the typed text, and
     * callback is attached to the OK label.
     */
    public static void showConfirmDialog(FragmentActivity fa, int titleId, int messageId,
                                         final boolean passwordMode, InputDialogCallback callback) {

        d_2.a_2 builder = new d_2.a_2(fa);
        builder.a(false);
        builder.b(true);
        builder.a(App.getInstance().getString(titleId));
        builder.c(App.getInstance().getString(messageId));
        builder.a(new com.e.a.a.b_2() {
            @Override
            public void a(c_2 param) {
                // Sizes are given in dp and converted to px so they scale with screen density.
                param.k = ViewUtil.dpToPx(16);
                param.a[0] = ViewUtil.dpToPx(28);
                param.a[3] = ViewUtil.dpToPx(28);
                param.b[1] = ViewUtil.dpToPx(12);
                param.b[3] = ViewUtil.dpToPx(12);
                if(passwordMode) {
                    param.n = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                } else {
                    param.n = InputType.TYPE_CLASS_TEXT;
                }
                param.c = -1;
            }
        });

        // The cancel label is only styled here; no handler is attached to it in this method.
        builder.b(new com.e.a.a.a_2() {

            @Override
            public void a(com.e.a.b.a_2 arg0) {
                arg0.c = ViewUtil.dpToPx(16);
                arg0.f = App.getInstance().getString(android.R.string.cancel);
                arg0.b = App.getInstance().getResources().getColor(R.color.fontGrey);
            }
        });

        builder.a(App.getInstance().getString(android.R.string.ok),
                callback);
        builder.a(new com.e.a.a.a_2() {

            @Override
            public void a(com.e.a.b.a_2 arg0) {
                arg0.c = ViewUtil.dpToPx(16);
                arg0.b = App.getInstance().getResources().getColor(R.color.brightBlue);
                arg0.f = App.getInstance().getString(android.R.string.ok);
            }
        });

        builder.b();
    }

}
