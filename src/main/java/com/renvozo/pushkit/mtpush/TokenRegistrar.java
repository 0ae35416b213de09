/*
 * Obtains the push client id and token from the registration server and stores them for the MQTT
 * connection. requestRegisterToken first checks that push is on, the network is up and
 * RegisterState wants a token. It then either reuses the stored credentials or sends an
 * asynchronous HTTP request. The response supplies the client id in a header and the token in the
 * JSON body. RegisterState's pending flag brackets the request, and a static counter limits
 * rescheduled attempts after incomplete responses.
 */
package com.renvozo.pushkit.mtpush;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.pushkit.PushUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRegistrar {

    /**
     * Counts consecutive responses that lack a client id or token; it is shared across calls and
     * reset by a complete response.
     */
    private static int retryCount = 0;

    public static void registerToken(Context context){
        registerToken(context, false);
    }

    public static void registerToken(Context context, boolean unregister){
        RegisterState.getInstance().requestToken(context, unregister);
    }

    public static void requestRegisterToken(Context context){
        requestRegisterToken(context, false);
    }

    public static void requestRegisterToken(final Context context, boolean unregister) {

        if (!PushPreferences.getInstance().isPushOn(context)) {
            PushUtils.getLogger().warn("reqRegisterToken isPushOn=false. return.");
            return;
        }

        if (!PushUtils.isNetworkAvailable(context)) {
            PushUtils.getLogger().warn("reqRegisterToken network doesn't works");
            return;
        }

        if(!RegisterState.getInstance().needsToken(context)){
            PushUtils.getLogger().warn("isNeedReqToken == false, return." );
            return;
        }

        String baseUrl = PushPreferences.getInstance().getBaseUrl(context);
        // The path is appended directly, so the base URL is expected to end with a slash.
        String reqRegisterTokenUrl = baseUrl + "push/1/registration/tokens";

        String clientId = getClientId(context);
        String token = getToken(context);
        PushUtils.getLogger().info("mt clientId=" + clientId + " hasToken=" + !TextUtils.isEmpty(token) + " reqRegisterTokenUrl ... ");
        // With both values stored and no unregister request, no HTTP call is made, and the stored
        // token is handed to the receiver again.
        if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(clientId) && !unregister) {
            PushUtils.getLogger().info("Token registered  and send To receiver");
            registerToken(context.getApplicationContext());
            PushUtils.sendToReceiver(context, token, 5);
            return;
        }

        // Marks a request in flight; both callbacks clear it again.
        RegisterState.getInstance().setPending(true);

        String appKey = PushUtils.getMetaData(context,"MTPUSH_APP_KEY");
        PushUtils.getLogger().info("mt appKey=" + appKey);

        // A GET request, the OkHttp builder default, identified only by the app key header.
        final Request request = new Request.Builder()
                .url(reqRegisterTokenUrl)
                .addHeader("Authorization", "appkey " + appKey)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PushUtils.getLogger().error("reqRegisterToken fail.", e);
                RegisterState.getInstance().setPending(false);
                // A transport failure schedules no retry here; it only marks the token stale.
                PushPreferences.getInstance().markTokenStale(context, true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The client id comes from a response header and the token from the body's "token"
                // field. optString gives an empty string when the field is absent, which counts as
                // missing, and a body that is not JSON leaves the token null.
                String clientId = response.header("X-Client-Id");
                String tmpToken = null;
                try {
                    String responseInfo = response.body().string();
                    PushUtils.getLogger().info("reqRegisterTokenUrl responseInfo length=" + responseInfo.length());
                    JSONObject object = new JSONObject(responseInfo);
                    tmpToken = object.optString("token");
                } catch (JSONException e) {
                    PushUtils.getLogger().error("reqRegisterToken failed.", e);
                }

                RegisterState.getInstance().setPending(false);

                boolean cidIsOk = !TextUtils.isEmpty(clientId);
                boolean tokenIsOk = !TextUtils.isEmpty(tmpToken);
                // Example: the first and second incomplete responses bring retryCount to 1 and 2,
                // and each schedules a wakeup in 10,000 ms. The third brings it to 3 and schedules
                // nothing until a complete response resets the count.
                if (!cidIsOk || !tokenIsOk) {
                    retryCount++;
                    PushUtils.getLogger().warn((cidIsOk ? "token" : "cid")
                            + " from server is null. return"
                            + (retryCount<3? " and retry after 10s. " : ".")
                            + retryCount);

                    if(retryCount<3) {
                        WakeupService.scheduleWakeup(context, 10000L);
                    }
                    return;
                }
                retryCount = 0;

                TokenRegistrar.saveClientId(context, clientId);
                PushUtils.getLogger().info("mt resp clientId=" + clientId);

                PushPreferences.getInstance().saveToken(context,tmpToken);
                PushUtils.sendToReceiver(context, tmpToken, 5);

                // reset stale token
                PushPreferences.getInstance().markTokenStale(context, false);

                // After the new credentials are stored, RegisterState is asked again with the
                // unregister flag set.
                TokenRegistrar.registerToken(context, true);
            }
        });

    }

    public static String getClientId(Context context){
        return PushPreferences.getInstance().getClientId(context);
    }

    public static void saveClientId(Context context, String clientId) {
        PushPreferences.getInstance().saveClientId(context, clientId);
    }

    /**
     * Returns an empty string when reading the preference throws.
     */
    public static String getToken(Context context){
        String token = "";
        try {
            token = PushPreferences.getInstance().getToken(context);
        }catch (Exception e){
            PushUtils.getLogger().exception(e);
        }
        return token;
    }
}
