// Replacement for the push SDK's notification helpers (obfuscated in the SDK as
// com.renvozo.pushkit.g). What the ROM check a() and the tweak a(Notification, Object) stand for is
// not known, so they keep their letters.
package com.renvozo.pushkit;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class NotificationUtils {

    /** The icon of the package, as a bitmap; null if it can't be had. */
    public static Bitmap getAppIcon(Context context, String pkg) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(pkg);
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            int w = Math.max(1, icon.getIntrinsicWidth()), h = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, w, h);
            icon.draw(new Canvas(bitmap));
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A resource id of the app by name and type; 0 if there is none. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Whether the phone maker's ROM needs a notification tweak: none does here. */
    public static boolean a() {
        return false;
    }

    public static void a(Notification notification, Object extra) {
    }
}
