/*
 * Output sink for Logger, with a Logcat implementation that passes level, tag and message to
 * Log.println.
 */
package com.mitaren.becwallet.log;

import android.util.Log;

public interface LogPrinter {

    void println(int level, String tag, String msg);

    public static class LogcatPrinter implements LogPrinter{

        @Override
        public void println(int level, String tag, String msg) {
            Log.println(level, tag, msg);
        }
    }
}
