/*
 * Holds static environment values: the debug flag, the private directory name and the
 * external-storage paths, each fixed when its class initializes.
 */
package com.renvozo.library.analytics.sdk.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

@SuppressWarnings("WeakerAccess")
public final class TeemoEnv {
    public static boolean debug = false;

    /**
     * Fixed from the value of debug at class initialization, so assigning debug afterwards does
     * not change it.
     */
    static final String appName = debug ? "teemo_test" : "teemo";

    public static class StoragePaths {

        public static final boolean externalMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        public static final String externalRoot = externalMounted ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
        /**
         * Null when external storage was not mounted at initialization, which makes TeemoContext's
         * external file getters return null.
         */
        public static final String teemoDir = externalMounted ? externalRoot + File.separator + (debug ? "teemo" : ".teemo") : null;

        // Cached application data directory
        private static String dataDirCache;

        /**
         * The first context passed fills the cache; later calls return that path and ignore their
         * argument.
         */
        public static String getDataDir(Context context) {
            if (dataDirCache == null) {
                dataDirCache = context.getApplicationInfo().dataDir;
            }
            return dataDirCache;
        }

        public static File getSharedPrefsFile(Context context, String prefsName) {
            final String sharedPrefsDir = getDataDir(context) + File.separator + "shared_prefs";
            return new File(sharedPrefsDir, prefsName);
        }
    }
}
