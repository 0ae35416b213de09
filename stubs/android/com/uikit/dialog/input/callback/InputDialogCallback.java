package com.uikit.dialog.input.callback;

import android.view.View;

/**
 * Stand-in for the input dialog listener of the CircleDialog UI library (not served by any
 * registry here). It also stands for CircleDialog's OnInputClickListener, which the given code
 * named com.e.a.e.a.a_2: one listener, under its fullest name. Gets the typed text and the input
 * view when the positive button is hit.
 */
public interface InputDialogCallback {
    void onInput(String text, View view);
}
