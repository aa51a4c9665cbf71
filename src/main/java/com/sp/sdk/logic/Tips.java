/*
 * Holds fixed user-facing strings, such as the copy confirmation.
 */
package com.sp.sdk.logic;

/**
 * 提示文字。
 */
public class Tips {

    public static final String TIPS_COPY_USERNAME = "账号已复制";
}
