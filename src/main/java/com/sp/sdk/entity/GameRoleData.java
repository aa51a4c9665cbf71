/*
 * Role id, nickname and face image the game passes with a personal-centre request; they can only
 * be set here.
 */
package com.sp.sdk.entity;

/**
 * 打开个人中心时游戏传入的角色信息。
 */
public class GameRoleData {

    private String roleId;
    private String nickName;
    private String faceImage;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }
}
