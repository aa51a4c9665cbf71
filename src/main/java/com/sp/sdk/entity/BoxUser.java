/*
 * Wraps a platform User; the reference is fixed at construction.
 */
package com.sp.sdk.entity;

/**
 * 已登录的平台用户。
 */
public class BoxUser {

    private User user;

    public BoxUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
