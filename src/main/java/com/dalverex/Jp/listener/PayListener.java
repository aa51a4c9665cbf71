/*
 * onSuccess only when the order answers paid; otherwise a PayCode and a message.
 */
package com.dalverex.Jp.listener;

/**
 * @Description 支付回调, 失败的code见DalverexCode.PayCode
 */
public interface PayListener {

    void onSuccess(String msg);

    void onFailed(int code, String msg);
}
