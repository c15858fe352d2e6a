/*
 * Stores and reads single values in the private preferences file FILE_NAME: setParam picks the
 * typed putter from the value's runtime class, and getParam picks the typed getter from the
 * default's class. A key must therefore be read with a default of the same type it was written
 * with.
 */
package com.brimetro.zuzifresh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps simple values in one preferences file. The type of the default (or of the value) picks
 * the getter and putter: String, Integer, Boolean, Float or Long.
 */
public class SharedPreferencesUtils {
    /**
     * Renaming this leaves every stored value behind in the old file.
     */
    private static final String FILE_NAME = "share_data";

    private SharedPreferencesUtils() {
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Strings and any other type are stored as toString(); a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a following
        // getParam already sees the value.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Reading a key stored as another type throws ClassCastException, e.g. a String key read
        // with default 0.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // With a null default, an absent key yields null.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
