/*
 * Gives the game one entry point. Each call goes to a single channel implementation, while
 * platform state (current activity, game params, session, role data, real-name flag) lives in
 * MasterAPI and the floating ball is driven through FloatManager. onCreate must run first: it
 * loads the game config and initialises MasterAPI before the channel starts. Each lifecycle hook
 * records its activity in MasterAPI before forwarding, and later UI calls read that activity back.
 * Login and logout results from the channel are wrapped, so the ball and the platform session
 * change before the game's own callback runs.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.channel.SPChannelAPI;
import com.sp.sdk.activity.NavigationActivity;
import com.sp.sdk.core.callback.AccLogoutCallback;
import com.sp.sdk.core.callback.CertificationCallback;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.PersonalCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.GameRoleData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.master.IChannelAPI;
import com.sp.sdk.view.FloatManager;

import org.json.JSONObject;

/**
 * 游戏调用的入口: 把调用转给渠道 (SPChannelAPI), 平台部分交给 MasterAPI, 并管理悬浮球。
 */
public class SPGameController {

    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static SPGameController instance;

    /**
     * Created together with the controller, so every channel call goes to this one SPChannelAPI
     * object.
     */
    private IChannelAPI mChannelAPI = new SPChannelAPI();
    /**
     * Read only when the channel fires a logout, so the argument of the latest setLogoutListener
     * call is the one used; it may be null.
     */
    private LogoutCallback mLogoutCallback;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SPGameController getInstance() {
        if (instance == null) {
            synchronized (SPGameController.class) {
                if (instance == null) {
                    instance = new SPGameController();
                }
            }
        }
        return instance;
    }

    /**
     * 读游戏配置, 再初始化渠道。
     *
     * @param screenType 游戏传入的屏幕类型, 本版本不使用
     */
    public void onCreate(Activity activity, Bundle savedInstanceState, int screenType, InitCallback initCallback) {
        // Order matters: the config is loaded and MasterAPI initialised before the channel is
        // handed MasterAPI's game params on the next line.
        MainSDK.loadGameConfig(activity);
        MasterAPI.getInstance().init(activity);
        mChannelAPI.onCreate(activity, savedInstanceState, MasterAPI.getInstance().getGameParams(), initCallback);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Records the activity before forwarding, as every lifecycle hook here does, so
        // MasterAPI's getActivity, used by the floating ball and the personal centre, follows the
        // activity that last reported an event.
        MasterAPI.getInstance().setActivity(activity);
        mChannelAPI.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MasterAPI.getInstance().setActivity(activity);
        mChannelAPI.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onStart(Activity activity) {
        MasterAPI.getInstance().setActivity(activity);
        mChannelAPI.onStart(activity);
    }

    public void onResume(Activity activity) {
        MasterAPI.getInstance().setActivity(activity);
        mChannelAPI.onResume(activity);
    }

    public void onPause(Activity activity) {
        MasterAPI.getInstance().setActivity(activity);
        mChannelAPI.onPause(activity);
    }

    public void onStop(Activity activity) {
        MasterAPI.getInstance().setActivity(activity);
        mChannelAPI.onStop(activity);
    }

    public void onRestart(Activity activity) {
        MasterAPI.getInstance().setActivity(activity);
        mChannelAPI.onRestart(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        MasterAPI.getInstance().setActivity(activity);
        mChannelAPI.onNewIntent(activity, intent);
    }

    public void onBackPressed(Activity activity) {
        MasterAPI.getInstance().setActivity(activity);
        mChannelAPI.onBackPressed(activity);
    }

    public void onDestroy(Activity activity) {
        MasterAPI.getInstance().setActivity(activity);
        mChannelAPI.onDestroy(activity);
    }

    /**
     * 登录成功 (status 1) 时先显示悬浮球, 再回调游戏。
     */
    public void login(final LoginCallback loginCallback) {
        // The channel gets a wrapper rather than the game's callback, so the floating ball can be
        // shown before the game hears the result.
        mChannelAPI.login(new LoginCallback() {
            @Override
            public void onResult(LoginResult loginResult) {
                // Only status 1 shows the ball; for 404 or any other status the result goes
                // straight to the game.
                if (loginResult.getStatus() == 1) {
                    FloatManager.getInstance(MasterAPI.getInstance().getActivity()).showItem(true);
                }
                // Runs for every status, after the ball is shown on success.
                loginCallback.onResult(loginResult);
            }
        });
    }

    public void logout() {
        mChannelAPI.logout();
    }

    /**
     * 渠道登出时移除悬浮球、清掉平台用户和会话, 再回调游戏。
     */
    public void setLogoutListener(LogoutCallback logoutCallback) {
        // Stored in a field that the wrapper reads when it fires, so a later call replaces the
        // game callback even for a wrapper registered earlier.
        mLogoutCallback = logoutCallback;
        mChannelAPI.setLogoutListener(new LogoutCallback() {
            @Override
            public void onResult() {
                // The ball is removed and the session cleared even when the game set no callback.
                FloatManager.getInstance(MasterAPI.getInstance().getActivity()).removeView();
                MasterAPI.getInstance().clearSession();
                if (mLogoutCallback != null) {
                    mLogoutCallback.onResult();
                }
            }
        });
    }

    public void accountLogout() {
        mChannelAPI.accountLogout();
    }

    public void setAccLogoutListener(AccLogoutCallback accLogoutCallback) {
        mChannelAPI.setAccLogoutListener(accLogoutCallback);
    }

    public void exit(ExitListener exitListener) {
        mChannelAPI.exit(exitListener);
    }

    /**
     * @param dataType 与 gameData 里的类型相同
     */
    public void setGameData(GameData gameData, int dataType) {
        // MasterAPI and the channel both receive the same GameData object.
        MasterAPI.getInstance().setGameData(gameData);
        mChannelAPI.setGameData(gameData);
    }

    /**
     * 向平台校验当前用户, 结果只记日志。
     */
    public void validUser(String serverId, int type) {
        MasterAPI.getInstance().validUser(serverId, type);
    }

    /**
     * @param extendInfo 游戏方订单号, 作为渠道下单的订单号
     */
    public void pay(String price, String extendInfo, String productId, String productName, PayCallback payCallback) {
        // The channel uses a different parameter order. For example, pay("6", "A1", "p1", "Gem",
        // cb) reaches the channel as ("p1", "6", "A1", "Gem", cb), which puts the game's order id
        // in the channel's orderId slot.
        mChannelAPI.pay(productId, price, extendInfo, productName, payCallback);
    }

    public void getCertificationInfo(CertificationInfoCallback certificationInfoCallback) {
        mChannelAPI.getCertificationInfo(certificationInfoCallback);
    }

    /**
     * 取渠道的实名信息, 记为已实名, 回调 1 和实名说明。
     */
    public void showCertification(final CertificationCallback certificationCallback) {
        // Asks the channel for its real-name info and shows no form of its own.
        mChannelAPI.getCertificationInfo(new CertificationInfoCallback() {
            @Override
            public void onResult(int isAdult, int age, String info) {
                // Set before the game's callback runs.
                MasterAPI.getInstance().isRealAuth = true;
                certificationCallback.onResult(1, info);
            }
        });
    }

    public void getBanner(int y) {
        mChannelAPI.getBanner(y);
    }

    public void getUnifiedAD() {
        mChannelAPI.getUnifiedAD();
    }

    public void getRewardVideo(RewardVideoCallback rewardVideoCallback) {
        mChannelAPI.getRewardVideo(rewardVideoCallback);
    }

    public void getFullScreenVideo() {
        mChannelAPI.getFullScreenVideo();
    }

    public void getDrawFeed() {
        mChannelAPI.getDrawFeed();
    }

    public void extendMethod(Activity activity, String extendName, JSONObject jsonObject, ExtendCallback extendCallback) {
        mChannelAPI.extendMethod(activity, extendName, jsonObject, extendCallback);
    }

    /**
     * 与点击悬浮球相同: 打开 NavigationActivity, 由它打开个人中心, 头部按钮才有 navigatorActivity 可用。
     */
    public void getPersonalCenter() {
        // Needs MasterAPI to hold an activity already, as the lifecycle hooks above record it.
        Activity activity = MasterAPI.getInstance().getActivity();
        activity.startActivity(new Intent(activity, NavigationActivity.class));
    }

    /**
     * 打开个人中心, 再回调 1。
     */
    public void getPersonalCenter(GameRoleData gameRoleData, PersonalCallback personalCallback) {
        getPersonalCenter();
        // Fires as soon as startActivity returns, which means the launch has been requested, not
        // that the page is on screen.
        personalCallback.onResult(1, "个人中心已打开");
    }

    public void getPackageCenter() {
        // Acts on the FloatManager of MasterAPI's current activity, as the ball's own gift entry
        // does.
        FloatManager.getInstance(MasterAPI.getInstance().getActivity()).onFloatPackageClick();
    }

    public void getServiceCenter() {
        FloatManager.getInstance(MasterAPI.getInstance().getActivity()).onFloatServiceClick();
    }
}
