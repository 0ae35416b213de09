/*
 * Base for push transports that runs connection attempts in the background and holds the
 * connecting, reconnecting and closed flags that subclasses share. connect() starts a new named
 * thread unless a connect is already running or the link is up. reconnect() instead calls
 * connectTo on the caller's own thread, as the reconnect thread does.
 */
package com.renvozo.pushkit.mtpush;

import android.content.Context;

import com.renvozo.pushkit.PushUtils;

abstract public class PushClient {
    private static int threadCounter = 0;
    protected boolean connecting;
    protected boolean reconnecting;
    protected boolean closed;

    public void connect(Context context){
        if(connecting){
            PushUtils.getLogger().info("PushClient connect() return. isConnecting...");
            return;
        }

        String clientId = TokenRegistrar.getClientId(context);
        // When already connected, only the subscription and the keepalive check are refreshed.
        if(isConnected()) {
            subscribe(clientId);
            PushUtils.getLogger().info("PushClient has been Connected");
            checkPing();
            return;
        }
        startConnectThread(context, PushPreferences.getInstance().getHost(), clientId);
    }

    private void startConnectThread(final Context context,final String baseUrl, final String clientId) {
        // Threads are named PushClient1, PushClient2 and so on; the static counter is shared by
        // all subclasses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectTo(context,baseUrl,clientId);
            }
        }, "PushClient" + (++threadCounter)).start();
    }

    public void reconnect(Context context) {
        dispatchConnect(context, PushPreferences.getInstance().getHost(), TokenRegistrar.getClientId(context));
    }

    private void dispatchConnect(Context context,String baseUrl,String clientId) {
        connectTo(context, baseUrl, clientId);
    }

    protected abstract void connectTo(Context context,String baseUrl, String clientId);

    public abstract void subscribe(String clientId);

    public abstract boolean isConnected();

    public abstract void checkPing();

}
