package com.dalverex.Jp.listener;

import android.app.Activity;
import android.net.Uri;

import com.dalverex.Jp.utils.helper.TapV4Helper;

import java.util.ArrayList;

/**
 * Calls the game makes into the SDK. enterServer, updateRole and the deprecated selectRole take
 * the same six Strings, so zone, role, grade and VIP level are all passed as text, and callers
 * convert numbers themselves. pay takes a product id and name but no amount. The five lifecycle
 * methods take the same Activity the game gets in each matching callback. openTapReview needs the
 * game's TapTap app id. openTapShare reports through TapV4Helper.ShareCallback, not a listener
 * from this package.
 */
public interface IDalverexSDK {

    /**
     * SDK初始化接口
     */
    void sdkInitialize(Activity activity, InitListener initListener);

    /**
     * 登录接口
     *
     * @param activity      当前activity
     * @param loginListener 登录回调接口
     */
    void login(Activity activity, LoginListener loginListener);

    /**
     * 调起账号绑定
     * @param account 账号昵称
     * @param loginListener 绑定结果回调
     */
    void bindLogin(Activity activity, String account, LoginListener loginListener);

    /**
     * 设置全局账号注销监听接口
     */
    void setGlobalLogoutListener(LogoutListener logoutListener);

    /**
     * 注销接口
     */
    void logout();

    /**
     * 进入区服调用接口
     * @param zone_id 游戏区服id
     * @param zone_name 游戏区服名
     * @param role_id 角色id
     * @param role_name 角色名
     * @param role_grade 角色等级
     * @param vipLevel VIP等级
     */
    void enterServer(String zone_id, String zone_name,
                     String role_id, String role_name, String role_grade, String vipLevel);

    /**
     * 改变角色信息调用接口
     * @param zone_id 游戏区服id
     * @param zone_name 游戏区服名
     * @param role_id 角色id
     * @param role_name 角色名
     * @param role_grade 角色等级
     * @param vipLevel VIP等级
     */
    void updateRole(String zone_id, String zone_name,
                    String role_id, String role_name, String role_grade, String vipLevel);

    /**
     * 支付接口
     * @param activity 当前Activity
     * @param productId 商品id
     * @param productName 商品描述
     * @param extraInfo 额外信息
     */
    void pay(Activity activity, String productId, String productName, String extraInfo,
             PayListener payListener);

    /**
     * 退出游戏接口
     * @param activity 当前Activity
     * @param hasDialog 是否需要弹出退出确认框, true需要 false不需要
     * @param exitGameListener SDK关闭的回调
     */
    void exitGame(Activity activity, boolean hasDialog, ExitGameListener exitGameListener);

    /**
     * [已废弃]该接口已废弃
     */
    @Deprecated
    void jumpToTap(String tab);

    /**
     * 打开TapTap评价页面接口
     * @param appId 游戏在TapTap中的应用id
     */
    void openTapReview(String appId);

    /**
     * 打开TapTap分享页面接口
     * @param activity 当前Activity
     * @param title 分享的标题
     * @param subtitle 分享内容的副标题
     * @param description 分享的描述详情
     * @param shareUrl 分享的Url
     * @param imageList 分享的图片对象数组
     * @param contentUrl 跳转的Url
     * @param shareCallback 分享回调
     */
    void openTapShare(Activity activity, String title, String subtitle, String description, String shareUrl, ArrayList<Uri> imageList, String contentUrl, TapV4Helper.ShareCallback shareCallback);

    /**
     * 打开激励广告接口
     * @param activity 当前Activity
     * @param rewardAdListener 广告关闭的回调
     */
    void openRewardAd(Activity activity, RewardAdListener rewardAdListener);

    /**
     * 游戏或应用进入可见状态时调用接口(Activity生命周期onStart())
     */
    void onStart(Activity activity);

    /**
     * 游戏或应用进入获取视窗状态时调用该接口(Activity生命周期onResume())
     */
    void onResume(Activity activity);

    /**
     * 游戏或应用进入不需要处理任何事件的状态时(Activity生命周期onPause())
     */
    void onPause(Activity activity);

    /**
     * 游戏或应用进入不可见状态时调用接口(Activity生命周期onStop())
     */
    void onStop(Activity activity);

    /**
     * 游戏或应用销毁时调用的接口(Activity生命周期onDestroy())
     */
    void onDestroy(Activity activity);

    /**
     * 选择区服调用接口
     * @param zone_id 游戏区服id
     * @param zone_name 游戏区服名
     * @param role_id 角色id
     * @param role_name 角色名
     * @param role_grade 角色等级
     * @param vipLevel VIP等级
     */
    @Deprecated
    void selectRole(String zone_id, String zone_name,
                    String role_id, String role_name, String role_grade, String vipLevel);
}
