/*
 * Maps the languageTag string resource to en when it reads english, ignoring case, and to zh-Hans
 * otherwise. It needs App.onCreate to have set the instance.
 */
package com.mitaren.locale;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;

public class LanguageHelper {
    /**
     * @return 当前程序的语言标示
     */
    public static String getLanguageTag(){
        return "english".equalsIgnoreCase(App.getInstance().getString(R.string.languageTag)) ?
                "en" : "zh-Hans";
    }
}
