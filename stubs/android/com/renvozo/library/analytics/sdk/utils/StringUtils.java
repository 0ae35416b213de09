// Stand-in for the analytics SDK internal sdk.utils.StringUtils.
package com.renvozo.library.analytics.sdk.utils;

public final class StringUtils {
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
