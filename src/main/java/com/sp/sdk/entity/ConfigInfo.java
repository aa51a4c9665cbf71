/*
 * Holds floating-ball settings: which entries to show, the vertical offset and the side. Values
 * are stored exactly as passed, with no range or null checks, and with no setters they stay fixed
 * after construction.
 */
package com.sp.sdk.entity;

/**
 * 悬浮球配置 (来自游戏配置)。
 */
public class ConfigInfo {

    /** 1 显示客服入口 */
    private int buoyKefu;
    /** 1 显示礼包入口 */
    private int buoyGift;
    /** 悬浮球到屏幕顶部的距离, 屏幕高度的百分比 */
    private int buoyDistance;
    /** "right" 靠右, 其他靠左 */
    private String buoyLocation;

    public ConfigInfo(int buoyKefu, int buoyGift, int buoyDistance, String buoyLocation) {
        this.buoyKefu = buoyKefu;
        this.buoyGift = buoyGift;
        this.buoyDistance = buoyDistance;
        this.buoyLocation = buoyLocation;
    }

    public int getBuoyKefu() {
        return buoyKefu;
    }

    public int getBuoyGift() {
        return buoyGift;
    }

    public int getBuoyDistance() {
        return buoyDistance;
    }

    public String getBuoyLocation() {
        return buoyLocation;
    }
}
