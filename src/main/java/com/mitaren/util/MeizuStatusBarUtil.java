/*
 * Sets or clears one bit in a vendor-specific int field of the activity's window LayoutParams,
 * found by reflection, then reapplies the params so the window updates.
 */
package com.mitaren.util;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark status-bar icons on Meizu's Flyme, through the flag Flyme adds to the window's
 * LayoutParams. Elsewhere the fields are missing and nothing changes.
 */
public class MeizuStatusBarUtil {

  public static void setDarkMode(Activity activity, boolean dark) {
    try {
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
      Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
      darkFlag.setAccessible(true);
      meizuFlags.setAccessible(true);
      // The flag is a static field, so it is read with a null instance.
      int bit = darkFlag.getInt(null);
      int value = meizuFlags.getInt(lp);
      meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
      // The params object was edited in place, and setAttributes is what pushes the change to the
      // window.
      activity.getWindow().setAttributes(lp);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
