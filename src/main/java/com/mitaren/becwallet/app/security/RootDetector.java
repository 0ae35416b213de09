/*
 * Reports the device as compromised when either root signs or a loadable Xposed helper class are
 * found. Any error thrown during a check counts as not found.
 */
package com.mitaren.becwallet.app.security;

import java.io.File;

public class RootDetector {

    public static boolean isCompromised() {
        return isRooted() || isXposed();
    }

    public static boolean isRooted() {
        boolean checked = false;
        try {
            // The property is read through reflection. If that read throws, the su file checks
            // below are skipped and the result stays false.
            String properties = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.secure");
            File file = new File("/system/bin/su");
            File xbinFile = new File("/system/xbin/su");
            // ro.secure=0 or an su binary means the device is rooted
            if (properties.equals("0") || xbinFile.exists() || file.exists()) {
                checked = true;
            }
        } catch (Throwable e) {
        }
        return checked;
    }

    public static boolean isXposed() {
        boolean isIdentify = false;
        try {
            Class.forName("de.robv.android.xposed.XposedHelpers");
            isIdentify = true;
        } catch (Throwable e) {
        }
        return isIdentify;
    }
}
