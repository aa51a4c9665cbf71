/*
 * exitGame calls onExit directly, or after the player confirms its dialog.
 */
package com.dalverex.Jp.listener;

/**
 * @Description 退出游戏回调
 */
public interface ExitGameListener {

    void onExit();
}
