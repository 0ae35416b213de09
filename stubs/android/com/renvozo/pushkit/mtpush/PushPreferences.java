// Replacement for the push SDK's stored state (com.renvozo.pushkit.mtpush.PushPreferences): client
// id and token in the app's preferences; the MQTT host and the registration base URL from the
// manifest meta-data MTPUSH_HOST and MTPUSH_BASE_URL.
package com.renvozo.pushkit.mtpush;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.pushkit.PushUtils;

public class PushPreferences {
    private static final PushPreferences instance = new PushPreferences();
    private static volatile String host;

    public static PushPreferences getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        if (host == null) {
            host = PushUtils.getMetaData(context, "MTPUSH_HOST");
        }
        return context.getSharedPreferences("mtpush", Context.MODE_PRIVATE);
    }

    /** The broker URI, known once any call with a Context has run. */
    public String getHost() {
        return host;
    }

    /** tcp:// brokers take a plain socket; ssl:// ones the SSL socket factory. */
    public boolean isSslDisabled(Context context) {
        prefs(context);
        return host == null || !host.startsWith("ssl://");
    }

    public String getBaseUrl(Context context) {
        prefs(context);
        // The system property bec.server (the backend stand-in's base URL) replaces the meta-data.
        String url = System.getProperty("bec.server", PushUtils.getMetaData(context, "MTPUSH_BASE_URL"));
        return url.endsWith("/") ? url : url + "/";
    }

    public boolean isPushOn(Context context) {
        return prefs(context).getBoolean("push_on", true);
    }

    public String getClientId(Context context) {
        return prefs(context).getString("client_id", "");
    }

    public void saveClientId(Context context, String clientId) {
        prefs(context).edit().putString("client_id", clientId).commit();
    }

    public String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public void saveToken(Context context, String token) {
        prefs(context).edit().putString("token", token).commit();
    }

    public void markTokenStale(Context context, boolean stale) {
        prefs(context).edit().putBoolean("token_stale", stale).commit();
    }
}
