/*
 * Helpers for screen tests. setUp makes AsyncTask work run synchronously and reports no active
 * network. click taps a view and then drains the main looper. texts walks a view tree so that a
 * dialog's contents can be compared as one string.
 */
package com.mitaren.becwallet.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitaren.becwallet.app.App;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test support for the create, import and backup screens: taps, typing, dialogs, offline mode. */
final class Screens {
    private Screens() {
    }

    /** AsyncTasks run at execute() and the wallet sync only queues (no network). */
    static void setUp() {
        // Each AsyncTask runs on the calling thread inside execute().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline to code that asks ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        // Idling after the tap runs what the click posted, such as showing a dialog.
        idle();
    }

    static void type(View view, String text) {
        ((TextView) view).setText(text);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts the view tree shows, joined with "|". */
    static String texts(View view) {
        // A TextView, Button included, ends the walk; a layout holding text "A" and a button "OK"
        // gives "A|OK|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    static String dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    /** Waits for the worker pool to write a value (the wallet sync queue). */
    static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times 50 ms, about five seconds, without idling the main looper; the
        // caller must check the returned value.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        return done.getAsBoolean();
    }
}
