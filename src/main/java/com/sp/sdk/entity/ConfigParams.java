/*
 * Holds the game id, fixed at construction, that the channel receives in onCreate.
 */
package com.sp.sdk.entity;

/**
 * 游戏参数 (来自游戏配置)。
 */
public class ConfigParams {

    private String gameId;

    public ConfigParams(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }
}
