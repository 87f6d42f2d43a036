/*
 * Converts between bytes and Base64 text with Android's Base64: decoding takes the default flags,
 * and encoding writes a single line with no line breaks.
 */
package com.tencent.tbs.license.docx;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Base64Util {
    public static final Charset charset = StandardCharsets.UTF_8;

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
