// Replacement for the push SDK's registration state (com.renvozo.pushkit.mtpush.RegisterState): one
// token request at a time; with a token the MQTT client connects; a failed connect tries again later.
package com.renvozo.pushkit.mtpush;

import android.content.Context;

public class RegisterState {
    private static final RegisterState instance = new RegisterState();
    private volatile boolean pending;

    public static RegisterState getInstance() {
        return instance;
    }

    public boolean needsToken(Context context) {
        return !pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /** Called with a stored token (fresh = true right after the server gave it). */
    public void requestToken(Context context, boolean fresh) {
        MqttPushClient.getInstance().connect(context);
    }

    public void onConnectFailed(Context context) {
        WakeupService.scheduleWakeup(context, 60000L);
    }
}
