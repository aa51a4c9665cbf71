/*
 * Events of a rewarded video ad, from showing through reward, skip and close.
 */
package com.dalverex.Jp.listener;

/**
 * @Description 激励广告回调
 */
public interface RewardAdListener {

    void onSkip();

    void onRewardArrived();

    void onAdClose();

    void onError(int code, String msg);

    void onAdShow();

    void onAdClick();
}
