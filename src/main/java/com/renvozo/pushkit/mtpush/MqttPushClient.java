/*
 * Keeps one process-wide MQTT connection to the push broker and turns incoming broker messages
 * into local push deliveries. A connect request reaches connectMqttServer from PushClient's
 * connect thread or from a reconnect thread. That method builds the connect options once,
 * refreshes the password from the stored app key and token, creates the Paho client and its
 * callback on first use, then connects and subscribes to the client's topic. The connecting,
 * reconnecting and closed flags inherited from PushClient, plus subscribed here, coordinate this
 * path with connectionLost, startReconnectThread and disconnect. An authentication failure clears
 * the stored client id and token and marks the token stale.
 */
package com.renvozo.pushkit.mtpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.renvozo.pushkit.PushUtils;

import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class MqttPushClient extends PushClient{
    /**
     * Created on the first connect attempt and reused afterwards; later attempts only update the
     * password.
     */
    MqttConnectOptions connectOptions;
    private MqttClient mqttClient;
    private ReconnectThread reconnectThread;

    /**
     * True once the topic subscription has succeeded. It is reset after every successful connect
     * because sessions are clean, so the broker keeps no subscriptions from earlier sessions.
     */
    private boolean subscribed = false;

    /**
     * Eagerly created single instance; the constructor is private, so getInstance is the only way
     * to obtain it.
     */
    private static MqttPushClient instance = new MqttPushClient();

    private MqttPushClient() {

    }

    public static MqttPushClient getInstance() {

        return instance;
    }

    @Override
    protected void connectTo(Context context, String serverUrl, String clientId) {
        connectMqttServer(context, serverUrl, clientId);
    }

    @Override
    public boolean isConnected() {
        // Reports false before the first connect and after disconnect, when no Paho client exists.
        return mqttClient == null ? false : mqttClient.isConnected();
    }

    /**
     * Synchronized so concurrent callers connect one at a time. The connecting flag also lets
     * PushClient.connect return at once instead of queueing behind a running attempt. The flag is
     * set only after the argument checks and is always cleared in the finally block.
     */
    private synchronized void connectMqttServer(Context context,String serverUrl, String clientId) {
        if (context == null) {
            PushUtils.getLogger().info("Context is null, must set Context");
            return;
        }
        if(connecting) {
            PushUtils.getLogger().info(clientId + " is isConnecting  to server");
            return;
        }


        try {
            // A live connection is reused; subscribe does nothing if the topic is already
            // subscribed.
            if (isConnected()) {
                PushUtils.getLogger().warn(clientId + " has already connected to mqtt server " + serverUrl);
                subscribe(clientId);
                return;
            }

            if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(serverUrl)) {
                PushUtils.getLogger().warn("clientId = " + clientId + "Or  serverUrl = " + serverUrl + "  is null, so connectMqttServer stopped");
                return ;
            }

            PushUtils.getLogger().info(clientId + " starts to tryConnect to mqtt server " + serverUrl);
            connecting = true;

            // The SSL setting and user name are read only when the options are first built, so
            // later preference changes do not alter the reused options. Clean session is on and
            // the keepalive interval is 300 seconds.
            if (connectOptions == null) {
                connectOptions = new MqttConnectOptions();
                connectOptions.setCleanSession(true);
                connectOptions.setKeepAliveInterval(300);
                connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
                if (!PushPreferences.getInstance().isSslDisabled(context)) {
                    connectOptions.setSocketFactory(createSslSocketFactory());
                }
                String userName = context.getPackageName();
                connectOptions.setUserName(userName);
            }

           String appKey = PushUtils.getMetaData(context,"MTPUSH_APP_KEY");
           String token = TokenRegistrar.getToken(context);

            // The password is rebuilt on every attempt because the stored token can change between
            // connects. Both parts are URL-encoded, so an app key "a b" and token "x&y" give
            // "appkey=a+b&token=x%26y".
            String password = "appkey=" + URLEncoder.encode(appKey, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8");
            PushUtils.getLogger().info("urlencoded psd set");
            connectOptions.setPassword(password.toCharArray());

            if(mqttClient == null){
                // The client and its callback are made once. The callback closes over the Context
                // of that first call and keeps using it for reconnects and deliveries.
                mqttClient = new MqttClient(serverUrl, clientId, null);
                // Blocking Paho calls such as connect and subscribe wait at most 30,000 ms.
                mqttClient.setTimeToWait(1000*30);
                mqttClient.setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable throwable) {
                        mqttClient.getDebug().dumpClientDebug();
                        PushUtils.getLogger().info("PahoClient connectionLost:" + throwable.getMessage()
                                +" isClosed=" + closed);
                        // disconnect sets closed, so a deliberate disconnect does not trigger a
                        // reconnect. An unexpected loss first forcibly drops the old connection
                        // and reconnects only while the network is available.
                        if (!closed) {
                            try {
                                mqttClient.disconnectForcibly();
                            } catch (MqttException e) {
                                PushUtils.getLogger().error("disconnectForcibly", e);
                            }
                            if (context != null) {
                                if(PushUtils.isNetworkAvailable(context)) {
                                    startReconnectThread(context);
                                }else{
                                    PushUtils.getLogger().warn("PahoClient network unavailable, don't reconnect");
                                }
                            }
                        }
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                        String json = null;
                        try {
                            // The broker message is JSON whose "payload" field holds Base64 text;
                            // for example {"payload":"aGk="} decodes to "hi". Any parse or decode
                            // error is logged and leaves json null, so nothing is delivered.
                            String tmp = new String(mqttMessage.getPayload());
                            JSONObject jsonObject = new JSONObject(tmp);
                            String tmpPayload = jsonObject.getString("payload");
                            json = new String(Base64.decode(tmpPayload,Base64.DEFAULT));
                            PushUtils.getLogger().info("topic=" + topic + " payload=" + json);
                        } catch (Exception e) {
                            PushUtils.getLogger().error("msgArrived", e);
                        }
                        if(context != null && !TextUtils.isEmpty(json)) {
                            PushUtils.deliverMessage(context, json, 5, false, true);
                        }
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                        try {
                            PushUtils.getLogger().info(new String(iMqttDeliveryToken.getMessage().getPayload()));
                        } catch (MqttException e) {
                            PushUtils.getLogger().error("deliveryComplete", e);
                        }
                    }
                });
            }else{
                PushUtils.getLogger().info("mMqttClient has been initialed");
            }
            // After a successful connect, subscribed is cleared before subscribing, since the new
            // clean session has no subscriptions. closed is cleared so that later connection
            // losses reconnect.
            mqttClient.connect(connectOptions);
            subscribed = false;
            PushUtils.getLogger().info("mMqttClient connected");
            subscribe(clientId);
            closed = false;

        } catch (MqttException e) {
            // A client that is already connected only needs its subscription ensured, and a
            // connect already in progress is left to finish. A failed authentication means the
            // stored credentials were rejected, so they are cleared and the token marked stale;
            // any other failure is reported to RegisterState.
            int reasonCode = e.getReasonCode();
            switch (reasonCode){
                case MqttException.REASON_CODE_CLIENT_CONNECTED:
                    PushUtils.getLogger().info("mqtt: client connected");
                    subscribe(clientId);
                    break;
                case MqttException.REASON_CODE_CONNECT_IN_PROGRESS:
                    PushUtils.getLogger().info("mqtt: connect in progress");
                    break;
                default:
                    PushUtils.getLogger().error("MqttException2! reasonCode=" + reasonCode, e);

                    if( reasonCode == MqttException.REASON_CODE_FAILED_AUTHENTICATION ){
                        // bad user name or password
                        PushPreferences.getInstance().saveClientId(context, "");
                        PushPreferences.getInstance().saveToken(context, "");
                        PushPreferences.getInstance().markTokenStale(context,true);

                    } else {
                        RegisterState.getInstance().onConnectFailed(context);
                    }
                    break;
            }


        } catch (Exception e) {
            // Other exceptions, such as from URL encoding, are only logged.
            PushUtils.getLogger().exception("MqttException failed3!", e);
        } finally {
            connecting = false;
        }

    }

    @Override
    public void subscribe(String clientId) {
        // Subscribes at most once per connection to "/push/<clientId>" with QoS 1, so messages are
        // delivered at least once. A failed subscribe leaves subscribed false, and the next call
        // retries.
        if (mqttClient != null && !subscribed) {
            String topic  = "/push/" + clientId;
            try {
                mqttClient.subscribe(topic, 1);
                subscribed = true;
                PushUtils.getLogger().info("mqtt do subscribe");
            } catch (MqttException e) {
                PushUtils.getLogger().error("failed. topic=" + topic, e);
            }
        }
    }

    /**
     * Ignored after disconnect and while another reconnect thread runs. The reconnecting flag is
     * set here before the thread starts and is cleared by the thread when its loop ends.
     */
    public void startReconnectThread(Context context) {
        PushUtils.getLogger().info("reconnection()");
        if (closed) {
            PushUtils.getLogger().warn( "client was closed");
            return;
        }
        if (reconnecting) {
            PushUtils.getLogger().warn( "already has a reconnection");
            return;
        }
        if (reconnectThread == null) {
            reconnectThread = new ReconnectThread(context, this);
        }
        if (!reconnectThread.isAlive()) {
            PushUtils.getLogger().info("start a new Reconnection Thread");
            reconnecting = true;
            // A finished Thread cannot be started again, so a new ReconnectThread replaces the old
            // one each time.
            reconnectThread = new ReconnectThread(context, this);
            reconnectThread.setName("Reconnection Thread");
            reconnectThread.start();
        }
    }

    /**
     * Marks the client closed first, so the connectionLost caused by the forced disconnect does
     * not schedule a reconnect. The Paho client is closed and nulled so the next connect builds a
     * new one; closed stays true until a later connect succeeds.
     */
    public void disconnect(){
        closed = true;
        if(mqttClient == null){
            PushUtils.getLogger().warn("mqttCleint already  disconnected");
        }else {
            try {
                PushUtils.getLogger().info("mqttCleint start to disconnect");
                mqttClient.disconnectForcibly();
            } catch (MqttException e) {
                PushUtils.getLogger().error("mqttCleint disconnect failed.", e);
            }finally {
                try{
                    mqttClient.close();
                    mqttClient = null;
                    PushUtils.getLogger().info("mqttCleint client close finished");
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Returns null if the SSL context cannot be obtained or initialised; the error is only logged.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssf = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // default trust managers, so the server certificate is verified
            sc.init(null, null, null);
            ssf = sc.getSocketFactory();

        } catch (NoSuchAlgorithmException e) {
            PushUtils.getLogger().error( "ssl 1", e);
        } catch (KeyManagementException e) {
            PushUtils.getLogger().error("ssl 2", e);
        }

        return ssf;
    }


    @Override
    public void checkPing() {
        if(mqttClient != null){
            // Paho's MqttClient has no checkPing(); its keepalive timer pings the broker itself.
        }
    }
}
