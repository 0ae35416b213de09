// Replacement for the push SDK's app receiver base (com.renvozo.pushkit.sdk.MeituPushReceiver): the
// SDK sends the app a package-only broadcast (PushUtils), handed here to the three hooks.
package com.renvozo.pushkit.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.pushkit.PushUtils;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;

public abstract class MeituPushReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.renvozo.pushkit.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra("kind");
        String data = intent.getStringExtra("data");
        PushChannel channel = PushChannel.valueOf(intent.getIntExtra("channel", 0));
        try {
            if ("token".equals(kind)) {
                onReceiveToken(context, data, channel);
            } else if ("click".equals(kind)) {
                onClickedPush(context, PushInfo.fromJson(data), channel);
            } else if ("push".equals(kind)) {
                onPush(context, PushInfo.fromJson(data), channel);
            }
        } catch (Exception e) {
            PushUtils.getLogger().error("receiver " + kind, e);
        }
    }

    protected abstract void onReceiveToken(Context context, String token, PushChannel channel);

    protected abstract void onPush(Context context, PushInfo info, PushChannel channel);

    protected abstract void onClickedPush(Context context, PushInfo info, PushChannel channel);
}
