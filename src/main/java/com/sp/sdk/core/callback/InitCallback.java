package com.sp.sdk.core.callback;

/**
 * 初始化结果回调, 1 成功, 404 失败
 */
public interface InitCallback {
    void onResult(int status, String msg);
}
