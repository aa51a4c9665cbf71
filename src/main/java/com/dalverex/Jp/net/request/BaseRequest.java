/*
 * Base for server requests. The constructor fills a parameter map with game identity and device
 * fields read from SdkConfig, and callers may merge in more entries. request or requestWithHead
 * then posts the map through OkhttpUtil to the URL that getHttpUrl returns and relays the outcome
 * to a Callback. getHttpUrl returns an empty string here; a subclass that overrides it sets the
 * target.
 */
package com.dalverex.Jp.net.request;

import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.listener.OkhttpCallback;
import com.dalverex.Jp.utils.OkhttpUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * @Description 基础请求
 */
public class BaseRequest {
    /**
     * Public and mutable: it holds the fixed entries from the constructor plus whatever
     * extraParams merges in.
     */
    public Map<String, String> params;

    /**
     * 返回请求地址
     */
    public String getHttpUrl(){
        return "";
    }

    /**
     * SdkConfig is read once, at construction, so settings changed afterwards do not reach this
     * request's map.
     */
    public BaseRequest() {
        params = new HashMap<>();
        params.put("gameId", SdkConfig.getInstance().getGameId());
        params.put("gameKey", SdkConfig.getInstance().getClientSecret());
        params.put("gameVersion", SdkConfig.getInstance().getVersionName());
        params.put("sdkVersion", SdkConfig.SDK_VERSION);
        params.put("ssaid", SdkConfig.getInstance().getAndroidId());
        params.put("oaid", SdkConfig.getInstance().getOAID());
        params.put("deviceName", SdkConfig.getInstance().getSystemModel());
        params.put("DeviceBrand", SdkConfig.getInstance().getDeviceBrand());
        params.put("SystemVersion", SdkConfig.getInstance().getSystemVersion());
        params.put("clientType", "");
    }

    /**
     * 扩展额外参数
     * @param params 需要添加的参数
     */
    public void extraParams(Map<String, String> params){
        // putAll overwrites existing keys, so an extra entry named gameId, for example, replaces
        // the configured value.
        this.params.putAll(params);
    }

    /**
     * 发送请求
     * @param callback 请求回调
     */
    public void request(Callback callback){
        // The map is sent as it stands at call time, and both outcomes are passed unchanged to the
        // caller's callback.
        OkhttpUtil.post(getHttpUrl(), this.params, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onError(call, e);
            }
        });
    }
    /**
     * Works like request, but also hands headParams to postWithHead alongside the body parameters.
     */
    public void requestWithHead(Map<String, String> headParams,Callback callback){
        OkhttpUtil.postWithHead(getHttpUrl(), headParams, this.params, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onError(call, e);
            }
        });
    }

    public interface Callback {

        void onResponse(String response);

        void onError(Call call, Exception e);
    }
}
