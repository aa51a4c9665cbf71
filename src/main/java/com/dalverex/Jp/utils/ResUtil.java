package com.dalverex.Jp.utils;

import android.content.Context;

/**
 * @Description 按名字查找资源id, 找不到时返回0
 */
public class ResUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, "layout", name);
    }

    /**
     * @param type 资源类型, 如 "id", "layout", "string"
     * @param name 资源名
     */
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
