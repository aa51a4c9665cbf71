/*
 * Gets either the response body as text or the failed call with its exception.
 */
package com.dalverex.Jp.listener;

import okhttp3.Call;

/**
 * @Description 网络请求回调, 在主线程回调
 */
public interface OkhttpCallback {

    void onResponse(String response);

    void onError(Call call, Exception e);
}
