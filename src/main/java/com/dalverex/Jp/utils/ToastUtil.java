/*
 * Shows a short toast with the given text; the call must come from a thread with a Looper, such as
 * the main thread.
 */
package com.dalverex.Jp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description 提示工具
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
