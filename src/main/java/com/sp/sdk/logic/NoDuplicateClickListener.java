/*
 * Filters clicks so that the subclass hook runs at most once per second for each listener
 * instance. Ignored clicks do not restart the one-second window.
 */
package com.sp.sdk.logic;

import android.view.View;

/**
 * 防重复点击: 距上次生效的点击不到 1 秒的点击被忽略。
 */
public abstract class NoDuplicateClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With a passed click at 1000 ms, a click at 1500 ms is ignored (500 < 1000) and one at
        // 2000 ms passes (1000 >= 1000). The first click always passes because lastClickTime
        // starts at 0.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDulicateClick(v);
        }
    }

    public abstract void onNoDulicateClick(View v);
}
