/*
 * Mutable role record filled by the game through setters. SPGameController.setGameData hands the
 * same object to MasterAPI and to the channel, and MainModel.rewardDetail reads its server and
 * role ids. Unset strings stay null and unset numbers stay 0, since nothing here checks or fills
 * them.
 */
package com.sp.sdk.entity;

/**
 * 游戏角色数据, 由游戏在进服、创角、升级时上报。
 */
public class GameData {

    /**
     * Also passed separately as the dataType argument of setGameData, which does not use that
     * argument.
     */
    private int dataType;
    /**
     * Sent with roleId as server_id and role_id in the reward-detail request.
     */
    private String serverid;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleType;
    private String level;
    private String partyName;
    private String vip;
    private String gamemoney;
    /**
     * Both times are plain longs, stored as given without unit conversion.
     */
    private long roleCTime;
    private long rolechangeTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setGamemoney(String gamemoney) {
        this.gamemoney = gamemoney;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRolechangeTime(long rolechangeTime) {
        this.rolechangeTime = rolechangeTime;
    }
}
