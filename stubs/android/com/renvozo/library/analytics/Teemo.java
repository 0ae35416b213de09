// Stand-in for the analytics SDK's facade (obfuscated in the SDK as com.renvozo.library.analytics.g),
// which is not served by any registry. Collection and upload are not rebuilt; the builder starts a
// TeemoContext, and the gid is a random id kept in the app's preferences, so it is stable and never
// null. The switch calls take sdk.core.SwitchType, which also stands for the SDK's public switch
// enum of the same names (obfuscated as sdk.b.c_2).
package com.renvozo.library.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.renvozo.library.analytics.sdk.core.SwitchType;
import com.renvozo.library.analytics.sdk.core.TeemoContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Teemo {

    private static Context context;

    private Teemo() {
    }

    public static Builder builder(Context ctx) {
        context = ctx.getApplicationContext();
        return new Builder(context);
    }

    /** The device's gid: made once and kept in the app's preferences. */
    public static synchronized String getGid() {
        SharedPreferences prefs = context.getSharedPreferences("teemo_gid", Context.MODE_PRIVATE);
        String gid = prefs.getString("gid", null);
        if (gid == null) {
            gid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("gid", gid).commit();
        }
        return gid;
    }

    /** Turns the collection switch on (the stand-in's reading; the SDK's own is not known). */
    public static void b(SwitchType type) {
        TeemoContext tc = TeemoContext.getInstance();
        if (tc != null) {
            tc.enableSwitches(type);
        }
    }

    /** Turns the collection switch off (the stand-in's reading; the SDK's own is not known). */
    public static void a(SwitchType type) {
        TeemoContext tc = TeemoContext.getInstance();
        if (tc != null) {
            tc.disableSwitches(type);
        }
    }

    public static class Builder {
        private final TeemoContext.Builder builder;
        private GidCallback gidCallback;

        Builder(Context ctx) {
            builder = new TeemoContext.Builder(ctx);
        }

        public Builder b(boolean debug) {
            builder.setDebugMode(debug);
            return this;
        }

        public Builder a(boolean switchesEnabled) {
            builder.setSwitchesEnabled(switchesEnabled);
            return this;
        }

        /** Log levels: not used by the stand-in. */
        public Builder a(c_2 level) {
            return this;
        }

        public Builder b(c_2 level) {
            return this;
        }

        public Builder setGidCallback(GidCallback callback) {
            gidCallback = callback;
            return this;
        }

        /** Not used by the stand-in. */
        public Builder a(int flags) {
            return this;
        }

        /** Starts the context; the gid callback runs on the main thread. */
        public void start() {
            Map<String, String> params = new HashMap<>();
            params.put("teemo_et_version", "1");
            builder.setExtraParams(params).build();
            final GidCallback callback = gidCallback;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGidResult(getGid(), 1);
                    }
                });
            }
        }
    }
}
