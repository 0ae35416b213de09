package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

/** Stand-in for CircleDialog's ConfigButton (not served by any registry here): edits button params. */
public abstract class ConfigButton {
    public abstract void onConfig(ButtonParams params);
}
