/*
 * Gets status and message once showCertification has the channel's real-name info.
 */
package com.sp.sdk.core.callback;

/**
 * 实名认证结果回调
 */
public interface CertificationCallback {
    void onResult(int status, String msg);
}
