/*
 * Thin static wrappers over android.util.Log: i, d and eu write under the fixed TAG, while it, wt
 * and et take the tag from the caller.
 */
package com.dalverex.Jp.utils;

import android.util.Log;

/**
 * @Description 日志工具, 不带tag的方法使用tag "Dalverex"
 */
public class HiLog {
    private static final String TAG = "Dalverex";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void eu(String msg) {
        Log.e(TAG, msg);
    }

    public static void it(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void wt(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void et(String tag, String msg) {
        Log.e(tag, msg);
    }
}
