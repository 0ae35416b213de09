/*
 * Switches the status bar to dark or light icons on MIUI or Meizu builds. The public call posts
 * the change to the main thread, then picks a vendor routine by mode code.
 */
package com.mitaren.util;

import android.app.Activity;
import android.view.Window;

import com.mitaren.thread.ThreadHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarStyleUtil {

  public static void setStatusBarDarkMode(int mode, Activity activity, boolean dark) {

    // Posting lets callers use any thread; any mode other than the two below does nothing.
    ThreadHelper.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        // 2000: MIUI, 3000: Meizu
        switch (mode) {
          case 2000:
            setMiuiDarkMode(activity, dark);
            break;
          case 3000:
            setMeizuDarkMode(activity, dark);
            break;
        }
      }
    });
  }

  private static void setMiuiDarkMode(Activity activity, boolean dark) {
    Class<? extends Window> clazz = activity.getWindow().getClass();
    try {
      Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
      Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
      // The flag is a static field, so the object argument to getInt is ignored.
      int darkModeFlag = field.getInt(layoutParams);
      Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
      // setExtraFlags takes value then mask: dark sets the flag bit, light writes 0 under the same
      // mask to clear it. Where the class or method is missing, reflection throws and only a stack
      // trace is printed.
      setExtraFlags.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void setMeizuDarkMode(Activity activity, boolean dark) {
    MeizuStatusBarUtil.setDarkMode(activity, dark);
  }
}
