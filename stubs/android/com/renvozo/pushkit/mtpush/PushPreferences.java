// Replacement for the push SDK's stored state (com.renvozo.pushkit.mtpush.PushPreferences): client
// id and token in the app's preferences. The registration base URL and the MQTT broker come from the
// manifest meta-data MTPUSH_BASE_URL and MTPUSH_HOST, unless the bec.server setting points the app
// at the backend stand-in on this machine: then the base URL is that server and the broker
// (mosquitto) listens on the same host, one port above it.
package com.renvozo.pushkit.mtpush;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.pushkit.PushUtils;

import java.net.URI;

public class PushPreferences {
    private static final PushPreferences instance = new PushPreferences();
    private static volatile String metaHost;

    public static PushPreferences getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        if (metaHost == null) {
            metaHost = PushUtils.getMetaData(context, "MTPUSH_HOST");
        }
        return context.getSharedPreferences("mtpush", Context.MODE_PRIVATE);
    }

    /** The broker URI; the meta-data one is known once any call with a Context has run. */
    public String getHost() {
        String server = System.getProperty("bec.server");
        if (server == null) {
            return metaHost;
        }
        URI uri = URI.create(server);
        return "tcp://" + uri.getHost() + ":" + (uri.getPort() + 1);
    }

    /** tcp:// brokers take a plain socket, ssl:// ones the SSL socket factory. */
    public boolean isSslDisabled(Context context) {
        prefs(context);
        String host = getHost();
        return host == null || !host.startsWith("ssl://");
    }

    public String getBaseUrl(Context context) {
        prefs(context);
        return System.getProperty("bec.server", PushUtils.getMetaData(context, "MTPUSH_BASE_URL"));
    }

    /** Nothing in the app turns push off. */
    public boolean isPushOn(Context context) {
        return true;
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
