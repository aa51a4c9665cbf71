/*
 * Holds a platform user's nickname and avatar, fixed at construction and wrapped by BoxUser;
 * neither is checked for null.
 */
package com.sp.sdk.entity;

/**
 * 平台用户资料。
 */
public class User {

    private String nickname;
    private String avatar;

    public User(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
