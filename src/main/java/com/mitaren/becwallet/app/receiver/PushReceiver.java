/*
 * Receives messages from the push SDK and turns each one into a system notification that opens
 * MainActivity, and handles taps on SDK-shown notifications by opening in-app links. onPush passes
 * only the title and description to showNotification, which builds the notification with the SDK's
 * context, a channel on Android 8 and above, and an icon cached in a static SDK field.
 * onClickedPush launches a view intent for links with the app's own scheme and then reports the
 * click back to the SDK.
 */
package com.mitaren.becwallet.app.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.activity.MainActivity;
import com.renvozo.pushkit.NotificationUtils;
import com.renvozo.pushkit.PushLog;
import com.renvozo.pushkit.sdk.MeituPush;
import com.renvozo.pushkit.sdk.MeituPushReceiver;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;

public class PushReceiver extends MeituPushReceiver {

    /**
     * The token is neither stored nor forwarded here.
     */
    @Override
    protected void onReceiveToken(Context context, String token, PushChannel pushChannel) {

    }

    @Override
    protected void onPush(Context context, PushInfo pushInfo, PushChannel pushChannel) {
        // The context and channel passed in are not used; showNotification works from the SDK's
        // own context.
        showNotification(pushInfo.title, pushInfo.desc);
    }

    private void showNotification(String title, String desc) {
        NotificationManager notificationManager = (NotificationManager) MeituPush.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap largeIcon = NotificationUtils.getAppIcon(MeituPush.getContext(), MeituPush.getContext().getPackageName());

        // Restricting the intent to this package keeps the tap inside the app.
        Intent intent = new Intent(MeituPush.getContext(), MainActivity.class);
        intent.setPackage(MeituPush.getContext().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(MeituPush.getContext(), 0, intent, 0);

        Notification.Builder builder = new Notification.Builder(MeituPush.getContext())
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(desc)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // From Android 8 a notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists leaves the existing channel in place, so
            // calling this on every push is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel("push",
                    MeituPush.getContext().getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("push");
        }
        // The icon id is kept in a static field, so the lookup by resource name happens only while
        // it is still zero.
        if (MeituPush.smallIcon == 0) {
            MeituPush.smallIcon = NotificationUtils.getResourceId(MeituPush.getContext(), "stat_sys_third_app_notify", "drawable");
        }
        if (MeituPush.smallIcon != 0) {
            builder.setSmallIcon(MeituPush.smallIcon);
        } else {
            // This only logs; the build and notify steps below still run without a small icon.
            PushLog.getInstance().d("smallIcon=0, show notification failed.");
        }

        Notification notification;

        // API 16 added build(); older versions only offer getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        if (NotificationUtils.a()) {
            NotificationUtils.a(notification, null);
        }

        // The id is the current time truncated to int, so successive pushes usually get separate
        // ids and stack instead of replacing one another.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    @Override
    protected void onClickedPush(Context context, PushInfo pushInfo, PushChannel pushChannel) {
        // A null info or channel returns before the click is reported to the SDK.
        if (pushInfo == null || pushChannel == null) {
            return;
        }

        // Only links with the app's own scheme are opened; any other link, or none, is just
        // reported as clicked.
        if (pushInfo.uri != null && pushInfo.uri.startsWith("bec://")) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(pushInfo.uri));
            // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP
            // reuses an existing instance of the target activity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        // The click is reported whether or not a link was opened.
        MeituPush.requestMsgClick(pushInfo, pushChannel);
    }
}
