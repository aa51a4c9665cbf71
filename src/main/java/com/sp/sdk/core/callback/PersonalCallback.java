/*
 * Receives status 1 and a message right after the personal centre launch is requested.
 */
package com.sp.sdk.core.callback;

/**
 * 个人中心结果回调
 */
public interface PersonalCallback {
    void onResult(int code, String msg);
}
