// Replacement for the push SDK's debug log (com.renvozo.pushkit.j).
package com.renvozo.pushkit;

public class j {
    private static final j instance = new j();

    public static j a() {
        return instance;
    }

    public void d(String msg) {
        android.util.Log.d("MtPush", msg);
    }
}
