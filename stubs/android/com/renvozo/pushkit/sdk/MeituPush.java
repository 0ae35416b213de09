// Replacement for the push SDK's entry point (com.renvozo.pushkit.sdk.MeituPush). Only the MQTT
// channel (MT_PUSH) runs; the phone makers' channels need their own SDKs and are skipped. The click
// report and the language binding go to no server.
package com.renvozo.pushkit.sdk;

import android.content.Context;

import com.renvozo.pushkit.PushUtils;
import com.renvozo.pushkit.mtpush.TokenRegistrar;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;

public class MeituPush {
    public static int smallIcon;
    private static Context context;
    private static InitOptions options;
    private static String appLang;

    public static void initContextAndSmallIcon(Context ctx, int icon) {
        context = ctx.getApplicationContext();
        smallIcon = icon;
    }

    public static Context getContext() {
        return context;
    }

    public static void initAsync(InitOptions initOptions, boolean unused, PushChannel[] channels) {
        options = initOptions;
        for (PushChannel channel : channels) {
            if (channel == PushChannel.MT_PUSH) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TokenRegistrar.requestRegisterToken(context);
                    }
                }, "MtPushInit").start();
            }
        }
    }

    public static void bindAppLang(String lang) {
        appLang = lang;
    }

    public static void requestMsgClick(PushInfo info, PushChannel channel) {
        PushUtils.getLogger().info("msg click " + info.title + " channel=" + channel);
    }
}
