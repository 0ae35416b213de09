package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

/** Stand-in for CircleDialog's ConfigText (not served by any registry here): edits text params. */
public abstract class ConfigText {
    public abstract void onConfig(TextParams params);
}
