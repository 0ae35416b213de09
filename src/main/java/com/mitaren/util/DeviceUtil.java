/*
 * Static helpers for device facts: brand checks, device id, app version and connectivity.
 * Device-id reads are gated by hasPermission on READ_PHONE_STATE and fall back to a default, and
 * the app version is read from PackageManager once and then served from static caches.
 */
package com.mitaren.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mitaren.becwallet.app.log.AppLogger;

public class DeviceUtil {


  /**
   * Brand match is a case-insensitive substring test, so any brand name containing the word
   * counts.
   */
  public static boolean isXiaomi() {
      return android.os.Build.BRAND.toLowerCase().contains("xiaomi");
  }

  public static boolean isMeizu() {
    return android.os.Build.BRAND.toLowerCase().contains("meizu");
  }

  @SuppressLint("MissingPermission")
  public static String getDeviceIdOrDefault(Context context, String defaultDeviceId) {
    try {
      if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
        return defaultDeviceId;
      }
      String tempId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
          .getDeviceId();
      return tempId != null ? tempId : defaultDeviceId;
    } catch (Exception ex) {
      return defaultDeviceId;
    }
  }

  /**
   * Caches fill only after a successful lookup; a failed lookup returns "" or 0 uncached, so the
   * next call retries.
   */
  private static String cachedVersionName = null;
  private static int cachedVersionCode = 0;
  public static String getVersionName(Context context) {
    String versionName ;
    if (cachedVersionName != null) {
      versionName = cachedVersionName;
    } else {
      PackageInfo info = getPackageInfo(context);
      if(info != null) {
        cachedVersionName =  versionName = info.versionName;
      } else {
        versionName = "";
      }
    }
    return versionName;
  }

  public static int getVersionCode(Context context) {
    int versionCode;
    // Zero means not cached, so a version code of 0 is re-read on every call.
    if(cachedVersionCode != 0 ) {
      versionCode = cachedVersionCode;
    }else {
      PackageInfo info = getPackageInfo(context);
      if(info != null) {
        cachedVersionCode = versionCode = info.versionCode;
      } else {
        versionCode = 0;
      }
    }
    return versionCode;
  }


  private static PackageInfo getPackageInfo(Context context) {
    PackageInfo pi = null;
    try {
      PackageManager pm = context.getPackageManager();
      pi = pm.getPackageInfo(context.getPackageName(), 0);
    } catch (Exception ex) {
      AppLogger.error(ex, "getPackageInfo");
    }
    return pi;
  }


  /**
   * Unlike getDeviceIdOrDefault this catches no exceptions; a missing permission or a null or
   * empty id yields fifteen zeros.
   */
  @SuppressLint("MissingPermission") public static String getImei(Context context) {
    String machineId = null;
    if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
      machineId =
          ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
    return (machineId == null || machineId.equals("") ? "000000000000000" : machineId);
  }

  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // No active network yields false.
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    return activeNetwork != null &&
        activeNetwork.isConnected();
  }

  /**
   * Null context or empty permission counts as not granted; from API 23 the context's own check is
   * used, earlier levels ask PackageManager for this package.
   */
  public static boolean hasPermission(Context context, String permission) {
    if (context == null || TextUtils.isEmpty(permission)) {
      return false;
    }
    boolean has;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      has = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    } else {
      has = context.getPackageManager()
          .checkPermission(permission, context.getPackageName())
          == PackageManager.PERMISSION_GRANTED;
    }
    return has;
  }
}
