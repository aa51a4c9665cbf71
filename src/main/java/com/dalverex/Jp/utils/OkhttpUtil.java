/*
 * Sends form-encoded POST requests through one shared OkHttpClient and delivers the outcome to an
 * OkhttpCallback on the main thread. post is postWithHead without headers. The request is built
 * from the maps and enqueued on OkHttp's own threads. A bad URL, a network failure, a non-2xx
 * status or a body read error each ends in onError; a readable successful body ends in onResponse.
 */
package com.dalverex.Jp.utils;

import android.os.Handler;
import android.os.Looper;

import com.dalverex.Jp.listener.OkhttpCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description 网络请求工具: 表单POST, 异步发送, 结果在主线程回调
 */
public class OkhttpUtil {
    /**
     * A single client for every call, so OkHttp pools connections and threads across requests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String url, Map<String, String> params, OkhttpCallback callback) {
        postWithHead(url, null, params, callback);
    }

    /**
     * Entries with a null value are left out of the body and the headers. A URL okhttp can't parse
     * is reported through onError with a null call.
     *
     * @param head 请求头, 可为null
     */
    public static void postWithHead(String url, Map<String, String> head, Map<String, String> params, OkhttpCallback callback) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    bodyBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        try {
            requestBuilder.url(url);
        } catch (IllegalArgumentException e) {
            HiLog.eu("bad url: " + url);
            runOnMain(() -> callback.onError(null, e));
            return;
        }
        if (head != null) {
            for (Map.Entry<String, String> entry : head.entrySet()) {
                if (entry.getValue() != null) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = requestBuilder.post(bodyBuilder.build()).build();
        HiLog.d("post " + url + " " + params);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HiLog.eu("request failed: " + url + " " + e);
                runOnMain(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, releasing its connection
                // even when the status is not successful.
                try (Response res = response) {
                    // Any status outside 200–299 becomes an IOException such as "HTTP 404" and
                    // goes to onError without the body being read.
                    if (!res.isSuccessful()) {
                        IOException e = new IOException("HTTP " + res.code());
                        runOnMain(() -> callback.onError(call, e));
                        return;
                    }
                    // The body is read on the OkHttp worker thread, so only the finished string
                    // crosses to the main thread.
                    String body = res.body().string();
                    HiLog.d("response " + url + " " + body);
                    runOnMain(() -> callback.onResponse(body));
                } catch (IOException e) {
                    runOnMain(() -> callback.onError(call, e));
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Callbacks run later on the main thread, after postWithHead has returned, even in the
        // bad-URL case, so they may touch views.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
