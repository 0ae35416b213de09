/*
 * Builds and shows a CircleDialog with a title, one text input, a cancel button and an OK button;
 * the entered text goes to the caller's InputDialogCallback through setPositiveInput. Title and
 * hint are string resource ids resolved through the App instance.
 */
package com.mitaren.becwallet.app.helper;

import android.support.v4.app.FragmentActivity;
import android.text.InputType;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.util.ViewUtil;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.InputParams;
import com.uikit.dialog.input.callback.InputDialogCallback;

public class DialogHelper {

    public static void showConfirmDialog(FragmentActivity fa, int titleId, int messageId,
                                         final boolean passwordMode, InputDialogCallback callback) {

        CircleDialog.Builder builder = new CircleDialog.Builder(fa);
        // Back dismisses the dialog, but a touch outside it does not.
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);
        builder.setTitle(App.getInstance().getString(titleId));
        // messageId is shown as the input hint, not as a separate message.
        builder.setInputHint(App.getInstance().getString(messageId));
        builder.configInput(new ConfigInput() {
            @Override
            public void onConfig(InputParams param) {
                param.textSize = ViewUtil.dpToPx(16);
                param.a[0] = ViewUtil.dpToPx(28);
                param.a[3] = ViewUtil.dpToPx(28);
                param.b[1] = ViewUtil.dpToPx(12);
                param.b[3] = ViewUtil.dpToPx(12);
                // passwordMode masks the typed characters; otherwise the input is plain text.
                if(passwordMode) {
                    param.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                } else {
                    param.inputType = InputType.TYPE_CLASS_TEXT;
                }
                param.c = -1;
            }
        });

        builder.configNegative(new ConfigButton() {

            @Override
            public void onConfig(ButtonParams param) {
                param.textSize = ViewUtil.dpToPx(16);
                param.text = App.getInstance().getString(android.R.string.cancel);
                param.textColor = App.getInstance().getResources().getColor(R.color.fontGrey);
            }
        });

        // The callback is attached to the OK button; configPositive below only styles that
        // button's text.
        builder.setPositiveInput(App.getInstance().getString(android.R.string.ok),
                callback);
        builder.configPositive(new ConfigButton() {

            @Override
            public void onConfig(ButtonParams param) {
                param.textSize = ViewUtil.dpToPx(16);
                param.textColor = App.getInstance().getResources().getColor(R.color.brightBlue);
                param.text = App.getInstance().getString(android.R.string.ok);
            }
        });

        builder.show();
    }

}
