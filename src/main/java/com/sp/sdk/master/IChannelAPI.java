/*
 * The set of calls a channel must accept. SPGameController forwards game calls here, sometimes
 * with wrapped callbacks or reordered arguments. Lifecycle methods receive the activity after
 * MasterAPI has recorded it. The interface has no getPersonalCenter or package and service centre
 * entries, because the controller handles those itself.
 */
package com.sp.sdk.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.sdk.core.callback.AccLogoutCallback;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;

import org.json.JSONObject;

/**
 * 渠道接口: SPGameController 把游戏的调用转给实现它的渠道 (SPChannelAPI)。
 */
public interface IChannelAPI {

    /**
     * Receives MasterAPI's game params, read after the game config has been loaded.
     */
    void onCreate(Activity activity, Bundle savedInstanceState, ConfigParams configParams, InitCallback chInitCallback);

    void extendMethod(Activity activity, String extendName, JSONObject jsonObject, ExtendCallback extendCallback);

    /**
     * Called both directly by the game and through showCertification.
     */
    void getCertificationInfo(CertificationInfoCallback certificationInfoCallback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onBackPressed(Activity activity);

    void onDestroy(Activity activity);

    void exit(ExitListener chExitListener);

    /**
     * Receives a wrapper that may show the floating ball before the game's callback.
     */
    void login(LoginCallback loginCallback);

    void logout();

    void accountLogout();

    /**
     * Receives the game's callback unwrapped.
     */
    void setAccLogoutListener(AccLogoutCallback accLogoutListener);

    /**
     * @param orderId 游戏方订单号 (extendInfo)
     */
    void pay(String platformProductId, String productPrice, String orderId, String productName, PayCallback payCallback);

    /**
     * Receives the same GameData object as MasterAPI.
     */
    void setGameData(GameData xGameData);

    /**
     * Receives SPGameController's wrapper, which clears platform state before calling the game.
     */
    void setLogoutListener(LogoutCallback logoutCallback);

    /**
     * y is passed through unchanged from the game.
     */
    void getBanner(int y);

    void getUnifiedAD();

    void getDrawFeed();

    void getFullScreenVideo();

    void getRewardVideo(RewardVideoCallback rewardVideoCallback);
}
