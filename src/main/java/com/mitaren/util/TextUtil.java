/*
 * Text helpers for display: relative times, compact URL forms for lists, decimal amounts without
 * trailing zeros, input length and email checks, and the agreement link span. All amount
 * formatters share decimalFormat, which renders ten fractional digits, and pass that text through
 * trimTrailingZeros before the caller's format pattern.
 */
package com.mitaren.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Pair;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.becwallet.app.view.WebLinkSpan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  public final static Pattern emailPattern =
      Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

  /**
   * Format time stamp
   */
  public static String formatRelativeTime(long timeStamp) {
    // A future timestamp gives a negative delta, which falls in the first branch and reads as just
    // now. Each tier truncates, so 2.5 minutes yields 2 minutes ago; from one week on the absolute
    // yyyy-MM-dd HH:mm date is shown.
    long delta = System.currentTimeMillis() - timeStamp;
    if (delta < AppConstants.Durations.minute) {
      return App.getInstance().getString(R.string.justNow);
    }
    if (delta < AppConstants.Durations.hour) {
      int minutes = (int) (delta / AppConstants.Durations.minute);
      return App.getInstance().getResources()
          .getQuantityString(R.plurals.d_minute_ago, minutes, minutes);
    }
    if (delta < AppConstants.Durations.day) {
      int hours = (int) (delta / AppConstants.Durations.hour);
      return App.getInstance()
          .getResources().getQuantityString(R.plurals.d_hour_ago, hours, hours);
    }
    if (delta < AppConstants.Durations.week) {
      int days = (int) (delta / AppConstants.Durations.day);
      return App.getInstance()
          .getResources().getQuantityString(R.plurals.d_day_ago, days, days);
    }
    return dateFormat.format(new Date(timeStamp));
  }

  /**
   * Shortens a url path for list display as first(count)last.
   */
  public static String shortenPath(String url) {
    if (url == null) {
      return null;
    }
    int index = url.indexOf('?');
    // A '?' at position 0, or none at all, keeps the whole string.
    String urlPath = url.substring(0, index <= 0 ? url.length() : index);
    String[] paths = urlPath.split("/");
    if (paths.length == 1) {
      return paths[0];
    }
    if (paths.length > 1) {
      String first = paths[0];
      String second;
      int otherPathLength = 0;
      int firstLength = first.length();
      if (firstLength > 3) {
        second = first.substring(0, 3);
        otherPathLength = otherPathLength + firstLength - 3;
      } else {
        second = first;
      }
      otherPathLength++;
      for (int i = 1; i < paths.length - 1; i++) {
        otherPathLength = otherPathLength + paths[i].length() + 1;
      }
      String third = paths[paths.length - 1];
      return second + "(" + Integer.toString(otherPathLength) + ")" + third;
    }
    // Reached only when split yields no parts, as for "/" or "///", since trailing empty strings
    // are dropped.
    return "other";
  }

  /**
   * Parse URL, Return URL category and path.
   */
  public static Pair<String, String> parseUrlPrefix(String url) {
    if (url == null) {
      return null;
    }

    String category = "other";
    String apiUrl = AppConstants.ServerUrls.apiUrl;
    String marketUrl = AppConstants.ServerUrls.marketUrl;
    String urlPath;
    if (url.startsWith(apiUrl)) {
      category = "main";
      urlPath = url.substring(apiUrl.length());
    } else if (url.startsWith(marketUrl)) {
      category = "market";
      urlPath = url.substring(marketUrl.length());
    } else {
      int completePrefixLength = url.indexOf("://");
      if (completePrefixLength >= 0) {
        urlPath = url.substring(completePrefixLength + "://".length());
      } else {
        urlPath = url;
      }
    }
    return new Pair<>(category, urlPath);
  }

  /**
   * Strips zeros from the end but never the first digit after the separator: "1.5000000000"
   * becomes "1.5" and "1.0000000000" becomes "1.0". The separator comes from decimalFormat's
   * locale symbols; text without one is returned unchanged.
   */
  private static String trimTrailingZeros(StringBuilder builder) {
    int index = builder.lastIndexOf(
        String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
    if (index < 0) {
      return builder.toString();
    }
    for (int i = builder.length() - 1; i > index; i--) {
      if (builder.charAt(i) != '0') {
        break;
      }
      builder.deleteCharAt(i);
      // Stops after removing the digit two places past the separator, so one fractional digit
      // always remains.
      if (i - index <= 2) {
        break;
      }
    }
    return builder.toString();
  }

  /**
   * Ten fixed fractional digits; values are rounded to that precision before trimming.
   */
  private final static DecimalFormat decimalFormat = new DecimalFormat("0.0000000000");

  /**
   * The trimmed number is the first format argument of patternStr.
   */
  public static String formatDecimal(String patternStr, double doubleValue) {
    StringBuilder sb = new StringBuilder(decimalFormat.format(doubleValue));
    return String.format(patternStr, trimTrailingZeros(sb));
  }

  public static String formatDecimalWithSuffix(String pattern, double amount, String suffix) {
    StringBuilder sb = new StringBuilder(decimalFormat.format(amount));
    return String.format(pattern, trimTrailingZeros(sb), suffix);
  }

  public static String formatAmountWithUnit(double doubleValue, String unit) {
    StringBuilder sb = new StringBuilder(decimalFormat.format(doubleValue));
    return String.format("%s %s", trimTrailingZeros(sb), unit);
  }

  /**
   * Both bounds are inclusive; null is never in range.
   */
  public static boolean isLengthInRange(String str, int minLen, int maxLen, boolean withTrim) {
    if (str == null) {
      return false;
    }
    if (withTrim) {
      str = str.trim();
    }
    return str.length() <= maxLen && str.length() >= minLen;
  }

  public static SpannableString buildAgreementSpan(Context context) {
    String linkTitle = context.getString(R.string.serviceProtocol) + " & " +
        context.getString(R.string.privacyClause);
    String url = AppConstants.WebLinks.getWebUrl(R.string.iReadAndAgreeConvention);
    // The link covers the last 44 characters of the English agreement text and the last 7
    // otherwise, so these counts must match the link wording at the end of that string.
    int linkLength = "english".equalsIgnoreCase(context.getString(R.string.languageTag)) ? 44 : 7;
    SpannableString ss = new SpannableString(
        context.getString(R.string.iReadAndAgreeConvention));
    ss.setSpan(new WebLinkSpan(linkTitle, url), ss.length() - linkLength, ss.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return ss;
  }


  public static boolean isEmail(String email) {
    // The pattern is anchored at both ends, so find() still requires the whole string to match;
    // letters are case-insensitive and the final label needs 2 to 6 letters.
    Matcher matcher = TextUtil.emailPattern.matcher(email);
    return matcher.find();
  }
}
