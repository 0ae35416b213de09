package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.InputParams;

/** Stand-in for CircleDialog's ConfigInput (not served by any registry here): edits input params. */
public abstract class ConfigInput {
    public abstract void onConfig(InputParams params);
}
