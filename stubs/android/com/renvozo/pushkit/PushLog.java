// Replacement for the push SDK's debug log (obfuscated in the SDK as com.renvozo.pushkit.j).
package com.renvozo.pushkit;

public class PushLog {
    private static final PushLog instance = new PushLog();

    public static PushLog getInstance() {
        return instance;
    }

    public void d(String msg) {
        android.util.Log.d("MtPush", msg);
    }
}
