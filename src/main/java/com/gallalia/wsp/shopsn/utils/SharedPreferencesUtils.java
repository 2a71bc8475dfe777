/*
 * Reads and writes strings in the app-private preferences file named config.
 */
package com.gallalia.wsp.shopsn.utils;

import android.content.Context;

/**
 * 保存在本地的键值
 */
public class SharedPreferencesUtils {

    private static final String NAME = "config";

    public static String getStringValue(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply() writes to disk in the background, but the new value is visible to getStringValue
        // at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
