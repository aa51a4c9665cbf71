/*
 * Carries the channel's adult flag, age and real-name text to callers.
 */
package com.sp.sdk.core.callback;

/**
 * 实名信息回调: 是否成年、年龄、说明
 */
public interface CertificationInfoCallback {
    void onResult(int isAdult, int age, String info);
}
