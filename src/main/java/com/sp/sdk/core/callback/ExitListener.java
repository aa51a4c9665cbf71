package com.sp.sdk.core.callback;

/**
 * 退出游戏回调, 1 退出, 404 取消
 */
public interface ExitListener {
    void onExit(int status, String msg);
}
