/*
 * Holds the log tag and the mutable page addresses derived from one server base. MainModel builds
 * its request URLs from SP_SERVER.
 */
package com.sp.sdk.logic;

/**
 * 日志标签和平台网页地址。地址由 MainSDK 读入游戏配置时按 SP_SERVER 填写。
 */
public class Constant {

    public static final String TAG = "SPSDK";

    /** 平台服务器地址, 以 '/' 结尾 */
    public static String SP_SERVER = "";
    /** 礼包页, 后接游戏id */
    public static String GAME_GIFT = "";
    public static String CUSTOMER_SERVICE = "";
    public static String TASK_CENTER_URL = "";
    public static String USER_CENTER = "";
    public static String AGREEMENT = "";
    public static String PRIVACY = "";

    /**
     * 按平台服务器地址填写各网页地址。
     */
    public static void setServer(String server) {
        SP_SERVER = server;
        GAME_GIFT = server + "gift/";
        CUSTOMER_SERVICE = server + "service";
        TASK_CENTER_URL = server + "task";
        USER_CENTER = server + "user";
        AGREEMENT = server + "agreement";
        PRIVACY = server + "privacy";
    }
}
