/*
 * Returns a code and message from extendMethod and from MainModel requests.
 */
package com.sp.sdk.core.callback;

/**
 * 扩展方法结果回调
 */
public interface ExtendCallback {
    void onResult(int code, String msg);
}
