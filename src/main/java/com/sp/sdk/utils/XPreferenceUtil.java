/*
 * Reads and writes key-value pairs in one private SharedPreferences file shared by the SDK. Writes
 * pick the typed setter from the runtime class of the value and use apply, which updates the
 * in-memory copy at once and writes to disk later, so a read right after a write already sees the
 * new value.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储 (SharedPreferences "sp_sdk")。
 */
public class XPreferenceUtil {

    private static final String FILE_NAME = "sp_sdk";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences throws ClassCastException here if the key was stored with another type.
     */
    public static boolean getPreference(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void savePreference(Context context, String key, Object value) {
        setParam(context, key, value);
    }

    /**
     * 按值的类型 (String、Boolean、Integer、Long、Float) 保存。
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
