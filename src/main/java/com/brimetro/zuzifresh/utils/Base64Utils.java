package com.brimetro.zuzifresh.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text, without line breaks. Used for the phone kept in Realm. deBase64 returns null
 * for null (a stored user rewritten by the home refresh has no phone, and none keeps a password).
 */
public class Base64Utils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Base64Utils() {
    }

    public static String enBase64(String str) {
        return Base64.encodeToString(str.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String deBase64(String str) {
        if (str == null) {
            return null;
        }
        return new String(Base64.decode(str, Base64.NO_WRAP), UTF8);
    }
}
