/*
 * A single shared object behind the IDalverexSDK calls a game makes. sdkInitialize fills SdkConfig
 * from the device and manifest meta-data, points RequestHelper at the server and, once the OAID is
 * known, sends the init request and answers through InitListener. Login and binding run in
 * LoginDialog; pay and the role reports go through RequestHelper, where a "code" of "1" means
 * success. Every call that takes an Activity, and every lifecycle hook, stores it in mActivity for
 * openTapReview.
 */
package com.dalverex.Jp;

import android.app.Activity;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.PlaceholderRewardVideo;
import com.dalverex.Jp.config.DalverexCode;
import com.dalverex.Jp.config.SdkConfig;
import com.dalverex.Jp.listener.ExitGameListener;
import com.dalverex.Jp.listener.IDalverexSDK;
import com.dalverex.Jp.listener.InitListener;
import com.dalverex.Jp.listener.LoginListener;
import com.dalverex.Jp.listener.LogoutListener;
import com.dalverex.Jp.listener.PayListener;
import com.dalverex.Jp.listener.RewardAdListener;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.ui.dialog.InviteReviewDialog;
import com.dalverex.Jp.ui.dialog.LoginDialog;
import com.dalverex.Jp.ui.dialog.TipsDialog;
import com.dalverex.Jp.utils.CrashHunter;
import com.dalverex.Jp.utils.DevUtil;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.OAIdUtil;
import com.dalverex.Jp.utils.helper.TapV4Helper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * @Description Dalverex SDK 对外接口实现
 */
public class DalverexSDK implements IDalverexSDK {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static DalverexSDK instance;

    /**
     * The Activity of the latest call; openTapReview opens the review page on it.
     */
    private Activity mActivity;
    /**
     * Set by setGlobalLogoutListener; while it is null, logout only clears the token.
     */
    private LogoutListener mLogoutListener;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private DalverexSDK() {
    }

    /**
     * The unlocked check skips the lock once the instance exists; the second check under the class
     * lock keeps two threads that both saw null from each making one.
     */
    public static DalverexSDK getInstance() {
        if (instance == null) {
            synchronized (DalverexSDK.class) {
                if (instance == null) {
                    instance = new DalverexSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Should run before the other requests, since until RequestHelper.setServer runs here, request
     * URLs are built on an empty server address.
     */
    @Override
    public void sdkInitialize(Activity activity, InitListener initListener) {
        mActivity = activity;
        // The application context is passed, which outlives this Activity.
        CrashHunter.init(activity.getApplicationContext());

        SdkConfig config = SdkConfig.getInstance();
        config.setAndroidId(DevUtil.getAndroidId(activity));
        config.setVersionName(DevUtil.getVersionName(activity));
        config.setSystemModel(DevUtil.getSystemModel());
        config.setDeviceBrand(DevUtil.getDeviceBrand());
        config.setSystemVersion(DevUtil.getSystemVersion());
        config.setMacAddress(DevUtil.getMacAddress(activity));
        // 接入方提供的配置 (AndroidManifest meta-data)
        config.setGameId(DevUtil.getMetaData(activity, "DALVEREX_GAME_ID"));
        config.setClientSecret(DevUtil.getMetaData(activity, "DALVEREX_CLIENT_SECRET"));
        config.setTapClientId(DevUtil.getMetaData(activity, "DALVEREX_TAP_CLIENT_ID"));
        config.setTapClientToken(DevUtil.getMetaData(activity, "DALVEREX_TAP_CLIENT_TOKEN"));
        RequestHelper.setServer(DevUtil.getMetaData(activity, "DALVEREX_SERVER"));
        HiLog.i(config.toString());

        // The init request is built after the OAID is known, so it carries it.
        OAIdUtil.getInstance().getOAId(activity, oaId -> {
            SdkConfig.getInstance().setOAID(oaId);
            RequestHelper.requestInit(new BaseRequest.Callback() {
                @Override
                public void onResponse(String response) {
                    HiLog.i("init: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString turns a numeric code into text, so {"code":1} and {"code":"1"}
                        // both succeed; a missing code reads as "" and fails, and text that is not
                        // JSON also ends in onFailed.
                        if ("1".equals(jsonObject.optString("code"))) {
                            initListener.onSuccess();
                        } else {
                            initListener.onFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        initListener.onFailed();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    HiLog.eu("init error: " + e);
                    // Network errors fail too, so each init reaches the listener through one of
                    // its two calls.
                    initListener.onFailed();
                }
            });
        });
    }

    /**
     * A null account makes the dialog log in rather than bind.
     */
    @Override
    public void login(Activity activity, LoginListener loginListener) {
        mActivity = activity;
        new LoginDialog(activity, null, loginListener).show();
    }

    /**
     * The account is bound to the phone and password the player enters.
     */
    @Override
    public void bindLogin(Activity activity, String account, LoginListener loginListener) {
        mActivity = activity;
        new LoginDialog(activity, account, loginListener).show();
    }

    @Override
    public void setGlobalLogoutListener(LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
    }

    /**
     * Logs out locally: no request is sent, and the listener always gets code 0.
     */
    @Override
    public void logout() {
        // The token is the logged-in session; without it the user requests are refused.
        RequestHelper.setToken(null);
        if (mLogoutListener != null) {
            mLogoutListener.onLogoutSuccess(0, "注销成功");
        }
    }

    /**
     * enterServer, updateRole and selectRole differ only in the type they report: enter, update or
     * select.
     */
    @Override
    public void enterServer(String zone_id, String zone_name, String role_id, String role_name, String role_grade, String vipLevel) {
        roleReport("enter", zone_id, zone_name, role_id, role_name, role_grade, vipLevel);
    }

    @Override
    public void updateRole(String zone_id, String zone_name, String role_id, String role_name, String role_grade, String vipLevel) {
        roleReport("update", zone_id, zone_name, role_id, role_name, role_grade, vipLevel);
    }

    @Deprecated
    @Override
    public void selectRole(String zone_id, String zone_name, String role_id, String role_name, String role_grade, String vipLevel) {
        roleReport("select", zone_id, zone_name, role_id, role_name, role_grade, vipLevel);
    }

    /**
     * The answer or error is only logged; the caller is told nothing.
     */
    private void roleReport(String type, String zone_id, String zone_name, String role_id, String role_name, String role_grade, String vipLevel) {
        RequestHelper.requestRoleReport(type, zone_id, zone_name, role_id, role_name, role_grade, vipLevel, new BaseRequest.Callback() {
            @Override
            public void onResponse(String response) {
                HiLog.i("role report(" + type + "): " + response);
            }

            @Override
            public void onError(Call call, Exception e) {
                HiLog.eu("role report(" + type + ") error: " + e);
            }
        });
    }

    /**
     * Success needs code "1" and data.paid "1"; e.g. {"code":"1","msg":"ok","data":{"paid":"0"}}
     * gives onFailed(FAILED, "ok"). A missing code or data throws and becomes JSON_ERROR, and a
     * missing msg is passed as "".
     */
    @Override
    public void pay(Activity activity, String productId, String productName, String extraInfo, PayListener payListener) {
        mActivity = activity;
        RequestHelper.requestPay(productId, productName, extraInfo, new BaseRequest.Callback() {
            @Override
            public void onResponse(String response) {
                HiLog.i("pay: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.optString("msg");
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if ("1".equals(data.optString("paid"))) {
                            payListener.onSuccess(msg);
                        } else {
                            payListener.onFailed(DalverexCode.PayCode.FAILED, msg);
                        }
                    } else {
                        payListener.onFailed(DalverexCode.PayCode.FAILED, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payListener.onFailed(DalverexCode.PayCode.JSON_ERROR, "数据解析异常");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Any network error is reported as NET_ERROR with a fixed message; the exception
                // itself is not passed on.
                payListener.onFailed(DalverexCode.PayCode.NET_ERROR, "网络无法连接");
            }
        });
    }

    /**
     * Without a dialog onExit runs at once; with one, only the confirm button calls it and cancel
     * leaves the game running.
     */
    @Override
    public void exitGame(Activity activity, boolean hasDialog, ExitGameListener exitGameListener) {
        mActivity = activity;
        if (!hasDialog) {
            exitGameListener.onExit();
            return;
        }
        TipsDialog tipsDialog = new TipsDialog(activity, new TipsDialog.Callback() {
            @Override
            public void submit() {
                exitGameListener.onExit();
            }

            @Override
            public void cancel() {
            }
        });
        tipsDialog.setMessage("退出游戏", "确定要退出游戏吗?");
        tipsDialog.show();
    }

    /**
     * Only logs; nothing is opened.
     */
    @Deprecated
    @Override
    public void jumpToTap(String tab) {
        HiLog.i("jumpToTap is deprecated, use openTapReview");
    }

    /**
     * If no Activity-taking call or lifecycle hook has run yet, mActivity is still null here.
     */
    @Override
    public void openTapReview(String appId) {
        TapV4Helper.getInstance().openReview(mActivity, appId);
    }

    @Override
    public void openTapShare(Activity activity, String title, String subtitle, String description, String shareUrl, ArrayList<Uri> imageList, String contentUrl, TapV4Helper.ShareCallback shareCallback) {
        mActivity = activity;
        TapV4Helper.getInstance().share(activity, title, subtitle, description, shareUrl, imageList, contentUrl, shareCallback);
    }

    /**
     * Each of the ad's four callbacks is forwarded to the listener method of the same name.
     */
    @Override
    public void openRewardAd(Activity activity, RewardAdListener rewardAdListener) {
        mActivity = activity;
        new PlaceholderRewardVideo(activity).show(new PlaceholderRewardVideo.RewardListener() {
            @Override
            public void onAdShow() {
                rewardAdListener.onAdShow();
            }

            @Override
            public void onRewardArrived() {
                rewardAdListener.onRewardArrived();
            }

            @Override
            public void onAdClose() {
                rewardAdListener.onAdClose();
            }

            @Override
            public void onSkip() {
                rewardAdListener.onSkip();
            }
        });
    }

    /**
     * The lifecycle hooks only keep mActivity on the Activity seen last; onResume also tells the
     * review dialog.
     */
    @Override
    public void onStart(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onResume(Activity activity) {
        mActivity = activity;
        // 好评页返回后获取礼包码
        InviteReviewDialog.getInstance(activity).onResume();
    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
        mActivity = activity;
    }
}
