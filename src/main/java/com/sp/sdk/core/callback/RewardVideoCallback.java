/*
 * Reports the reward-video result, close and error events from the channel's ad.
 */
package com.sp.sdk.core.callback;

/**
 * 激励视频回调
 */
public interface RewardVideoCallback {
    void onResult(int code, String msg);

    void onAdClose(String msg);

    void onError(int code, String msg);
}
