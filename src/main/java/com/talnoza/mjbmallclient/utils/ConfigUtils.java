/*
 * Stores strings in the private preferences file "config". getString returns defValue for an
 * absent key. putString commits with apply, so the value is visible at once.
 */
package com.talnoza.mjbmallclient.utils;

import android.content.Context;

/**
 * 简单配置的读写（SharedPreferences "config"）
 */
public class ConfigUtils {
    private static final String NAME = "config";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /** value 为 null 时删除该键 */
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
