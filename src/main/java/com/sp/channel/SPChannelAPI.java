/*
 * Adapts the game-side channel interface onto DalverexSDK and the MasterAPI server layer.
 * Lifecycle calls refresh the stored activity and some of them forward to DalverexSDK. Login runs
 * in two steps, a DalverexSDK login and then MasterAPI.platformLogin, and keeps the resulting
 * session_id. Payment first creates a server order through MasterAPI, then hands it to
 * DalverexSDK.pay. Calls must come in order: onCreate first, then login and setGameData before
 * pay, because pay reads session_id and mXGameData.
 */
package com.sp.channel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dalverex.Jp.DalverexSDK;
import com.dalverex.Jp.listener.InitListener;
import com.dalverex.Jp.listener.LoginListener;
import com.dalverex.Jp.listener.LogoutListener;
import com.dalverex.Jp.listener.PayListener;
import com.dalverex.Jp.listener.RewardAdListener;
import com.dalverex.Jp.utils.helper.TapV4Helper;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.AccLogoutCallback;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.master.IChannelAPI;
import com.sp.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges the IChannelAPI calls onto DalverexSDK; the callbacks it is handed are kept in fields and
 * answered from DalverexSDK listeners.
 */
public class SPChannelAPI implements IChannelAPI {

    /**
     * Becomes true only in the init onSuccess listener. After a failure it stays false, so the
     * next onCreate tries sdkInitialize again.
     */
    private boolean isChannelInit = false;
    /**
     * Holds the activity from the latest onCreate or lifecycle call and is null before the first
     * one. Exit, login, pay, share and reward ads all run on it.
     */
    private Activity mGameActivity;
    /**
     * The init listener reads this field when it fires. If onCreate is called again while init is
     * still pending, the newer callback gets the result.
     */
    private InitCallback mChInitCallback;
    /**
     * Replaced on each login call. A result from an earlier login that is still pending is
     * delivered to the newest callback.
     */
    private LoginCallback mChLoginCallback;
    private ConfigParams mConfigParams;
    /**
     * Set only by setLogoutListener. While it is null, logouts reported by DalverexSDK are
     * dropped.
     */
    private LogoutCallback mChLogoutCallback;
    private Map<String, Long> mOrderCache = new HashMap<>();
    /**
     * Replaced on each pay call, so the listeners of an earlier pending payment report to the
     * newest callback.
     */
    private PayCallback mChPayCallback;
    /**
     * Set by setGameData. Pay reads the role name from it.
     */
    private GameData mXGameData;
    /**
     * Taken from the platform login result, whatever its status, and sent with every
     * channelPayOrder request.
     */
    private String session_id;
    /**
     * Used only by the reward video log lines.
     */
    private String TAG = "muzi_ad";
    /**
     * Uid from the last successful DalverexSDK login.
     */
    private String sdkUid;


    /**
     * Stores the activity, config and callback on every call but runs sdkInitialize only while
     * isChannelInit is false. Success reports 1, while a failure or a thrown exception reports
     * 404. Once init has succeeded, a later onCreate reports nothing to its callback.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, ConfigParams configParams, final InitCallback chInitCallback) {
        mGameActivity = activity;
        mConfigParams = configParams;
        mChInitCallback = chInitCallback;
        if (!isChannelInit) {
            try {
                DalverexSDK.getInstance().sdkInitialize(activity, new InitListener() {
                    @Override
                    public void onSuccess() {
                        //初始化成功
                        isChannelInit = true;
                        mChInitCallback.onResult(1, "初始化成功");
                    }

                    @Override
                    public void onFailed() {
                        //初始化失败
                        mChInitCallback.onResult(404, "初始化失败");
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
                mChInitCallback.onResult(404, "初始化失败");
            }
        }
        // Registered outside the init guard, so this runs on every onCreate. The listener forwards
        // to whatever mChLogoutCallback holds when the logout arrives.
        DalverexSDK.getInstance().setGlobalLogoutListener(new LogoutListener() {
            @Override
            public void onLogoutSuccess(int code, String msg) {
                if (mChLogoutCallback != null) {
                    mChLogoutCallback.onResult();
                }
            }
        });
    }

    /**
     * The name "TapTapShare" opens a share page built from jsonObject. Any other name, and a null
     * name throws NullPointerException, opens the TapTap review page instead.
     */
    @Override
    public void extendMethod(Activity activity, String extendName, JSONObject jsonObject, ExtendCallback extendCallback) {
        Log.d(Constant.TAG, "extendMethod: " + extendName);
        // Read before the branch, but only the review-page branch uses it.
        String app_id = (String) MainSDK.getGameConfig().get("Client_ID");
        if (extendName.equals("TapTapShare")) {
            try {
                // A missing key throws JSONException, which is caught below and reported to
                // extendCallback as 404.
                String title = jsonObject.getString("title");
                String contents = jsonObject.getString("contents");
                String hashtag_ids = jsonObject.getString("hashtag_ids");
                String group_label_id = jsonObject.getString("group_label_id");
                // The value is a string holding JSON array text and is parsed a second time. For
                // example, "[\"a.png\",\"b.png\"]" yields two Uri entries.
                JSONArray footerImageUrls = new JSONArray(jsonObject.getString("footer_image_urls"));
                ArrayList<Uri> image_urls = new ArrayList<>();
                for (int i = 0; i < footerImageUrls.length(); i++) {
                    image_urls.add(Uri.parse(footerImageUrls.getString(i)));
                }
                DalverexSDK.getInstance().openTapShare(mGameActivity, title, contents, hashtag_ids, group_label_id, image_urls, "", new TapV4Helper.ShareCallback() {
                    @Override
                    public void result(int code, String msg) {
                        // Only codes 0, -1 and -2 are forwarded. For any other code,
                        // extendCallback is never called.
                        switch (code) {
                            case 0:
                                extendCallback.onResult(0, "已拉起taptap分享页");
                                break;
                            case -1:
                                extendCallback.onResult(-1, "未安装TapTap客户端");
                                break;
                            case -2:
                                extendCallback.onResult(-2, "TapTap客户端版本不支持");
                                break;
                            default:
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                extendCallback.onResult(404, "分享参数错误");
            }

        } else {
            // The Intent carries only data and no action. If startActivity throws, the exception
            // is logged and nothing is reported, since this branch never calls extendCallback.
            Intent intent = new Intent();
            try {
                intent.setData(Uri.parse("taptap://taptap.com/app?tab_name=review&app_id=" + app_id));
                activity.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    @Override
    public void getCertificationInfo(CertificationInfoCallback certificationInfoCallback) {
        // A null callback is simply skipped.
        if (certificationInfoCallback != null) {
            // Always reports the same fixed result without consulting DalverexSDK.
            certificationInfoCallback.onResult(11, 18, "已成年");
        }
    }

    /**
     * This method and the other lifecycle methods that only set mGameActivity keep later SDK calls
     * on the most recent activity.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mGameActivity = activity;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mGameActivity = activity;
    }

    @Override
    public void onStart(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onResume(Activity activity) {
        mGameActivity = activity;
        // Resume, pause, stop and destroy are forwarded to DalverexSDK with the same activity.
        DalverexSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mGameActivity = activity;
        DalverexSDK.getInstance().onPause(activity);

    }

    @Override
    public void onStop(Activity activity) {
        mGameActivity = activity;
        DalverexSDK.getInstance().onStop(activity);

    }

    @Override
    public void onRestart(Activity activity) {
        mGameActivity = activity;
        // DalverexSDK.onStart is driven from onRestart; onStart itself does not forward to the SDK.
        DalverexSDK.getInstance().onStart(activity);

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mGameActivity = activity;
    }

    @Override
    public void onBackPressed(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
        mGameActivity = activity;
        DalverexSDK.getInstance().onDestroy(activity);

    }

    /**
     * Shows a confirmation dialog on mGameActivity, which must be set first. The confirm button
     * reports 1, while both the cancel and other buttons report 404 "取消退出". Each button dismisses
     * the dialog after reporting.
     */
    @Override
    public void exit(ExitListener chExitListener) {
        MainDialog mainDialog = new MainDialog(mGameActivity);
        mainDialog.setCancelIsGone(true);
        mainDialog.setTipText("大侠,您累了么,是否要退出游戏休息一下?");
        mainDialog.setCancelText("继续游玩");
        mainDialog.setOtherText("继续游玩");
        mainDialog.setConfimText("休息一下");
        mainDialog.setOnCancelListener(v -> {
            chExitListener.onExit(404, "取消退出");
            mainDialog.dismiss();
        });
        mainDialog.setOnOhterListener(v -> {
            chExitListener.onExit(404, "取消退出");
            mainDialog.dismiss();
        });
        mainDialog.setOnConfirmListener(v -> {
            chExitListener.onExit(1, "退出游戏");
            mainDialog.dismiss();
        });
        mainDialog.setCancelable(true);
        mainDialog.show();
    }

    /**
     * DalverexSDK login yields uid and sign, which go to MasterAPI.platformLogin, and that result
     * is what the game receives. A DalverexSDK failure reports status 404 with "登录失败" and drops
     * the SDK's own message.
     */
    @Override
    public void login(final LoginCallback loginCallback) {
        mChLoginCallback = loginCallback;
        DalverexSDK.getInstance().login(mGameActivity, new LoginListener() {
            @Override
            public void onSuccess(String uid, String sign) {
                Log.d("SPSDK", "login_sdkuid: " + uid);
                sdkUid = uid;
                // CP_NAME from the game config names the CPParams sent to the platform login.
                String CP_NAME = (String) MainSDK.getGameConfig().get("CP_NAME");
                CPParams cpParams = new CPParams(CP_NAME);
                // The uid and sign from DalverexSDK are passed on unchanged for the platform login.
                cpParams.put("sdk_uid", uid);
                cpParams.put("sign", sign);
                MasterAPI.getInstance().platformLogin(cpParams, new LoginCallback() {
                    @Override
                    public void onResult(LoginResult loginResult) {
                        // Stored before the result is checked, so a failed platform login can
                        // overwrite an earlier session_id.
                        session_id = loginResult.getSessionId();
                        if (mChLoginCallback != null) {
                            mChLoginCallback.onResult(loginResult);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                if (mChLoginCallback != null) {
                    LoginResult loginResult = new LoginResult();
                    loginResult.setMsg("登录失败");
                    loginResult.setStatus(404);
                    mChLoginCallback.onResult(loginResult);
                }
            }
        });
    }

    @Override
    public void logout() {
        // The game's logout callback is not called here; it fires through the global listener
        // registered in onCreate.
        DalverexSDK.getInstance().logout();
    }

    @Override
    public void accountLogout() {

    }

    @Override
    public void setAccLogoutListener(AccLogoutCallback accLogoutListener) {

    }

    /**
     * Throws NullPointerException on mXGameData unless setGameData ran first, and sends a null
     * session_id unless login has completed. The server order is created first, and
     * DalverexSDK.pay runs only for status 7.
     */
    @Override
    public void pay(String platformProductId, String productPrice, String orderId, String productName, PayCallback payCallback) {
        mChPayCallback = payCallback;
        MasterAPI.getInstance().channelPayOrder(platformProductId, productPrice, orderId, productName, mXGameData.getRoleName(), session_id, new PayCallback() {
            @Override
            public void onResult(PayOrder payOrder) {
                // Only status 7 goes on to the channel payment; any other status shows the server
                // message as a toast and is passed to payCallback as it is.
                if (payOrder.getStatus() == 7) {
                    String productid = payOrder.getProductid();
                    String orderid = payOrder.getOrderid();
                    Log.e("SPSDK", "productName: " + productName);
                    // Uses the productid and orderid returned by the server rather than the
                    // platformProductId and orderId arguments. productName is passed unchanged.
                    DalverexSDK.getInstance().pay(mGameActivity, productid, orderid, productName, new PayListener() {
                        @Override
                        public void onSuccess(String msg) {
                            Log.d("TAG", "success: "+msg);
                            if (mChPayCallback != null) {
                                // The result object is MasterAPI's current pay order, not the one
                                // received above, with status set to 1 or 404.
                                PayOrder mPayOrder = MasterAPI.getInstance().getPayOrder();
                                mPayOrder.setStatus(1);
                                mPayOrder.setMsg("支付成功");
                                mChPayCallback.onResult(mPayOrder);
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            Log.d("TAG", "failed: "+msg);
                            if (mChPayCallback != null) {
                                PayOrder mPayOrder = MasterAPI.getInstance().getPayOrder();
                                mPayOrder.setStatus(404);
                                // For example, code 2 with msg "cancel" becomes "code:2
                                // msg:cancel".
                                mPayOrder.setMsg("code:" + code + " msg:" + msg);
                                mChPayCallback.onResult(mPayOrder);
                            }
                        }
                    });
                } else {
                    // The empty-string prefix turns a null message into the text "null" instead of
                    // throwing.
                    ToastUtils.clientToastShort(mGameActivity, "" + payOrder.getMsg());
                    if (mChPayCallback != null) {
                        mChPayCallback.onResult(payOrder);
                    }
                }
            }
        });
    }

    /**
     * Stores the data first so that pay can read it. Data type 2 calls enterServer, type 3 calls
     * updateRole, and any other type is only stored.
     */
    @Override
    public void setGameData(GameData xGameData) {
        mXGameData = xGameData;
        String serverId = xGameData.getServerid();
        String roleId = mXGameData.getRoleId();
        String roleLevel = mXGameData.getLevel();
        String roleName = mXGameData.getRoleName();
        String serverName = mXGameData.getServerName();
        String vipLevel = mXGameData.getVip();
        if (xGameData.getDataType() == 2) {
            DalverexSDK.getInstance().enterServer(serverId, serverName, roleId, roleName, roleLevel, vipLevel);
        } else if (xGameData.getDataType() == 3) {
            DalverexSDK.getInstance().updateRole(serverId, serverName, roleId, roleName, roleLevel, vipLevel);
        }
    }

    @Override
    public void setLogoutListener(LogoutCallback logoutCallback) {
        mChLogoutCallback = logoutCallback;
    }

    @Override
    public void getBanner(int y) {

    }

    @Override
    public void getUnifiedAD() {

    }

    @Override
    public void getDrawFeed() {

    }

    @Override
    public void getFullScreenVideo() {

    }

    /**
     * Both skip and close are reported through onAdClose with different texts, and completion
     * through onResult(0). Every error becomes onError(-1), with the SDK code and message
     * appended. For example, code 5 with "timeout" gives "视频播放出错5timeout".
     */
    @Override
    public void getRewardVideo(RewardVideoCallback rewardVideoCallback) {
        DalverexSDK.getInstance().openRewardAd(mGameActivity, new RewardAdListener() {
            @Override
            public void onSkip() {
                Log.d(TAG, "SkippedVideo: ");
                rewardVideoCallback.onAdClose("跳过广告");
            }//跳过视频
            @Override
            public void onRewardArrived() {
                Log.d(TAG, "RewardArrived: ");
                rewardVideoCallback.onResult(0, "视频观看完成");
            }//视频观看完成
            @Override
            public void onAdClose() {
                Log.d(TAG, "adClose: ");
                rewardVideoCallback.onAdClose("广告页面已关闭");
            }
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "VideoError: "+code+msg);
                rewardVideoCallback.onError(-1, "视频播放出错"+code+msg);
            }
            // Ad show and click events are received but not reported to rewardVideoCallback.
            @Override
            public void onAdShow() {

            }
            @Override
            public void onAdClick() {

            }
        });
    }

}
