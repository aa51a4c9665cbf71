/*
 * Delivers the login result; status 1 also makes the floating ball appear first.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.LoginResult;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    void onResult(LoginResult loginResult);
}
