/*
 * Delivers the rewardDetail result, including after a network or parse failure.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.RepackDetailedBean;

/**
 * 红包明细回调
 */
public interface DetailCallback {
    void onResult(RepackDetailedBean bean);
}
