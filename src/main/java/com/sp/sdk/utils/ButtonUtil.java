/*
 * Reports a fast double click only when the same id repeats within DIFF milliseconds of the last
 * accepted click. The time and id are kept in static state shared by all buttons.
 */
package com.sp.sdk.utils;

/**
 * 防快速连点。
 */
public class ButtonUtil {

    private static final long DIFF = 500;
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    /**
     * 同一个按钮 500 毫秒内再次点击返回 true。
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastButtonId == buttonId && timeD < DIFF) {
            return true;
        }
        // Only accepted clicks restart the window. For example, taps at 0, 300 and 600 ms on one
        // id give false, true, false.
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
