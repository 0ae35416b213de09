// Replacement for the push SDK's retry timer (com.renvozo.pushkit.mtpush.WakeupService): asks for the
// token again after a delay.
package com.renvozo.pushkit.mtpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WakeupService {
    public static void scheduleWakeup(final Context context, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TokenRegistrar.requestRegisterToken(context);
            }
        }, delayMs);
    }
}
