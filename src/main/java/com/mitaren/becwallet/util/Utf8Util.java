/*
 * Encodes a string as UTF-8 bytes; a null string throws NullPointerException.
 */
package com.mitaren.becwallet.util;

import java.nio.charset.Charset;

public class Utf8Util {
    public static byte[] toUtf8Bytes(String str) {
        Charset charset = Charset.forName("UTF-8");
        return str.getBytes(charset);
    }
}
