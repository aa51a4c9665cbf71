/*
 * Stores and reads the float ball's docked side as a boolean in the SDK preferences. When nothing
 * has been stored yet, the left side is reported.
 */
package com.sp.sdk.utils;

import android.content.Context;

/**
 * 悬浮球停靠边的记录 (存储项 "isRight")。
 */
public class PreferebceManager {

    private Context mContext;

    public PreferebceManager(Context context) {
        mContext = context;
    }

    public void setDisplayRight(boolean isRight) {
        XPreferenceUtil.setParam(mContext, "isRight", isRight);
    }

    public boolean isDisplayRight() {
        return XPreferenceUtil.getPreference(mContext, "isRight", false);
    }
}
