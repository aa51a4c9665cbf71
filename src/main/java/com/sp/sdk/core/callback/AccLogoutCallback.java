/*
 * Reports the channel's account-cancellation result to the game, passed through unwrapped.
 */
package com.sp.sdk.core.callback;

/**
 * 账号注销结果回调
 */
public interface AccLogoutCallback {
    void onResult(int status, String msg);
}
