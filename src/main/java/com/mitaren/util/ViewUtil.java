/*
 * Small view helpers: trimmed EditText text and dp-to-pixel conversion.
 */
package com.mitaren.util;

import android.util.TypedValue;
import android.widget.EditText;

import com.mitaren.becwallet.app.App;

public class ViewUtil {

  public static String getTrimmedText(EditText editText){
    return editText.getEditableText().toString().trim();
  }

  /**
   * Converts with the display density and truncates: 10dp at density 2.75 is 27.5px, returned as
   * 27.
   */
  public static int dpToPx(float dp) {
    float px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp,
        App.getInstance().getResources().getDisplayMetrics());
    return (int) px;
  }
}
