/*
 * Copies plain text to the system clipboard without letting clipboard failures reach the caller.
 */
package com.mitaren.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public final class ClipboardUtil {

  private static final String TAG = ClipboardUtil.class.getSimpleName();

  private ClipboardUtil() {}

  /**
   * Copies a value to the clipboard for future pasting
   *
   * @param content Plain text copy to clipboard.
   */
  public static void copyToClipboard(CharSequence content, Context context) {
    // Null content is ignored silently. The clip has no label, and the three exception types
    // caught below are only logged as warnings, so a failed copy gives the caller no signal.
    if (content != null) {
      try {
        getClipboardManager(context).setPrimaryClip(ClipData.newPlainText(null, content));
      } catch (NullPointerException e) {
        Log.w(TAG, "Clipboard bug", e);
      } catch (IllegalStateException e) {
        Log.w(TAG, "Clipboard bug", e);
      } catch (SecurityException e) {
        Log.w(TAG, "Clipboard bug", e);
      }
    }
  }

  private static ClipboardManager getClipboardManager(Context context) {
    return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
  }
}
