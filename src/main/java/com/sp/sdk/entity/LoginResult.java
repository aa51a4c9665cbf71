/*
 * Mutable login outcome filled by the channel and passed unchanged through SPGameController's
 * wrapper to the game. A newly built result has status 0, which is neither success nor failure
 * until set.
 */
package com.sp.sdk.entity;

/**
 * 登录结果: status 1 成功, 404 失败。
 */
public class LoginResult {

    /**
     * SPGameController.login compares this with 1 to decide whether to show the floating ball.
     */
    private int status;
    private String msg;
    private String username;
    private String session_id;
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSession_id() {
        return session_id;
    }

    /**
     * 与 getSession_id() 相同。
     */
    public String getSessionId() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
