// Stand-in for the analytics SDK internal sdk.log.SdkLogger.
package com.renvozo.library.analytics.sdk.log;

import android.util.Log;

public final class SdkLogger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
