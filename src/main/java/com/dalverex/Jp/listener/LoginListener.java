package com.dalverex.Jp.listener;

/**
 * @Description 登录回调
 */
public interface LoginListener {

    /**
     * @param uid  用户id
     * @param sign 登录签名
     */
    void onSuccess(String uid, String sign);

    void onFailed(String msg);
}
