/*
 * Checks the input dialog built by DialogHelper.showConfirmDialog in both modes. show() opens it
 * on a fresh activity and returns its edit field. Each test reads the field's input type, types
 * text, presses a button and looks at what the callback stored in typed. The positive button
 * passes the text on and closes the dialog; the negative one closes it without calling back.
 */
package com.mitaren.becwallet.app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import bec.wallet.app.R;

import com.uikit.dialog.input.callback.InputDialogCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * Holds the last text the callback received. JUnit makes a new test instance for each method,
     * so this starts as null in every test.
     */
    private final String[] typed = new String[1];
    private final InputDialogCallback callback = new InputDialogCallback() {
        @Override
        public void onInput(String text, View view) {
            typed[0] = text;
        }
    };

    private EditText show(boolean passwordMode) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        DialogHelper.showConfirmDialog(activity, R.string.riskTest, R.string.helpBar, passwordMode, callback);
        return (EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit);
    }

    @Test
    public void passwordDialogHandsTheTypedTextToItsListener() {
        EditText input = show(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType());
        // The hint comes from the second resource id passed in show().
        assertEquals("Help", input.getHint().toString());
        input.setText("secret-pass");
        // button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals("secret-pass", typed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textDialogShowsPlainInputAndCancelHandsNothingOn() {
        EditText input = show(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType());
        input.setText("new name");
        // button2 is the negative button. typed staying null shows that onInput never ran.
        dialog.findViewById(android.R.id.button2).performClick();
        assertNull(typed[0]);
        assertFalse(dialog.isShowing());
    }
}
