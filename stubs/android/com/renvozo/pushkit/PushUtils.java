// Replacement for the push SDK's helpers (com.renvozo.pushkit.PushUtils): log, manifest meta-data,
// network state, and the broadcast that hands tokens and messages to the app's MeituPushReceiver.
package com.renvozo.pushkit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.renvozo.pushkit.sdk.MeituPushReceiver;

public class PushUtils {
    private static final Logger logger = new Logger();

    public static Logger getLogger() {
        return logger;
    }

    public static String getMetaData(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Hands a message (JSON with title, desc, uri) to the app: as a click, or as a new push. */
    public static void deliverMessage(Context context, String json, int channel, boolean clicked, boolean fromServer) {
        send(context, clicked ? "click" : "push", json, channel);
    }

    public static void sendToReceiver(Context context, String token, int channel) {
        send(context, "token", token, channel);
    }

    private static void send(Context context, String kind, String data, int channel) {
        Intent intent = new Intent(MeituPushReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("kind", kind);
        intent.putExtra("data", data);
        intent.putExtra("channel", channel);
        context.sendBroadcast(intent);
    }

    public static class Logger {
        private static final String TAG = "MtPush";

        public void info(String msg) {
            Log.i(TAG, msg);
        }

        public void warn(String msg) {
            Log.w(TAG, msg);
        }

        public void error(String msg, Throwable t) {
            Log.e(TAG, msg, t);
        }

        public void exception(String msg, Throwable t) {
            Log.e(TAG, msg, t);
        }

        public void exception(Throwable t) {
            Log.e(TAG, "", t);
        }
    }
}
