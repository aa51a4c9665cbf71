/*
 * Holds one username, set once at construction, for a HistoryAccountAdapter row.
 */
package com.sp.sdk.entity;

/**
 * 本机登录过的账号 (忘记账号列表的一行)。
 */
public class Account {

    private String username;

    public Account(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
