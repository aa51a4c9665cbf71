/*
 * sdkInitialize calls onSuccess only for an init answer with code "1".
 */
package com.dalverex.Jp.listener;

/**
 * @Description SDK初始化回调
 */
public interface InitListener {

    void onSuccess();

    void onFailed();
}
