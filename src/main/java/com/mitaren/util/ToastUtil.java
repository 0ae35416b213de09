/*
 * Shows short or custom-length toasts from any thread, using the application context.
 */
package com.mitaren.util;

import android.os.Looper;
import android.widget.Toast;

import com.mitaren.becwallet.app.App;
import com.mitaren.thread.ThreadHelper;

public class ToastUtil {

  /**
   * Int overloads take a string resource id, resolved on the calling thread.
   */
  public static void showToast(int msg) {
    showToastOnMain(App.getInstance().getString(msg), Toast.LENGTH_SHORT);
  }

  public static void showToast(String msg) {
    showToastOnMain(msg, Toast.LENGTH_SHORT);
  }

  public static void showToast(int msg, int duration) {
    showToastOnMain(App.getInstance().getString(msg), duration);
  }

  public static void showToastOnMain(final String text, final int duration) {
      // Off the main thread the toast is posted to the main handler; on it, the toast is shown at
      // once.
      if(Looper.myLooper() != Looper.getMainLooper()) {
        ThreadHelper.getMainHandler().post(new Runnable() {
          @Override public void run() {
            Toast.makeText(App.getInstance(), text, duration).show();
          }
        });
      } else {
        Toast.makeText(App.getInstance(), text,duration).show();
      }
  }
}
