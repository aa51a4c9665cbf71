/*
 * logout calls it with code 0 after clearing the token.
 */
package com.dalverex.Jp.listener;

/**
 * @Description 账号注销回调
 */
public interface LogoutListener {

    void onLogoutSuccess(int code, String msg);
}
