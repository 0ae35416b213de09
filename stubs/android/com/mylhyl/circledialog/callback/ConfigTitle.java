package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TitleParams;

/** Stand-in for CircleDialog's ConfigTitle (not served by any registry here): edits title params. */
public abstract class ConfigTitle {
    public abstract void onConfig(TitleParams params);
}
