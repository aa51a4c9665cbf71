/*
 * Hosts the Unity player and routes game requests to the SPGameController SDK singleton,
 * forwarding each SDK result as a static call on MianYouSdkAndroidBridger. onCreate initialises
 * the SDK and registers the two logout listeners, and the activity-result, permission, start,
 * resume, pause, stop, restart, new-intent and destroy events are passed on to the SDK too. Most
 * public methods post their SDK call to the UI thread. The username field is set by a successful
 * login and cleared on logout, and it gates Logout and Pay.
 */
package com.example.mianyousdkbridger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebStorage;

import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.SPGameController;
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
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.utils.ToastUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterActivity extends UnityPlayerActivity {
    /**
     * Assigned the newest instance in onCreate; nothing in this class resets it, so it gives
     * outside code a handle to the activity.
     */
    public static MasterActivity currMasterActivity;

    /**
     * Filled only by the status-1 branch of Login. username doubles as the logged-in flag checked
     * with TextUtils.isEmpty; logout paths set it to "" rather than null, which isEmpty treats the
     * same way.
     */
    protected String username = null;
    protected String sessionId = null;
    protected String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currMasterActivity = this;

        // Every creation starts logged out; after this, only Login and the logout paths write
        // these fields.
        username = null;
        sessionId = null;
        token = null;

        // Initialises the SDK with this activity, passing 1 through unchanged. Status 1 reports a
        // successful OnInit and 404 a failed one; any other status makes no bridge call, so Unity
        // hears nothing.
        SPGameController.getInstance().onCreate(this, savedInstanceState, 1, new InitCallback() {
            @Override
            public void onResult(final int status, String msg) {
                Log.i("init", "  :" + msg);
                switch (status) {
                    case 1:
                        MianYouSdkAndroidBridger.OnInit(true, status);
                        break;
                    case 404:
                        MianYouSdkAndroidBridger.OnInit(false, status);
                        break;
                }
            }
        });
        // Runs when the SDK finishes a logout, including the one started by Logout(). Clearing
        // username here as well means it is cleared whoever started the logout.
        SPGameController.getInstance().setLogoutListener(new LogoutCallback() {
            @Override
            public void onResult() {
                username = "";
                ToastUtils.toastLong(MasterActivity.this, "登出成功");
                MianYouSdkAndroidBridger.OnLogout();
            }
        });

        // Status and msg are ignored; username is cleared so that Pay and Logout treat the user as
        // logged out.
        SPGameController.getInstance().setAccLogoutListener(new AccLogoutCallback() {
            @Override
            public void onResult(int status, String msg) {
                username = "";
                ToastUtils.toastLong(MasterActivity.this, "账号已注销");
                MianYouSdkAndroidBridger.OnAccountLogout();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK gets the result before the Unity player's own handler.
        SPGameController.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the lifecycle hooks below, super runs first here and the SDK is told afterwards.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SPGameController.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        // Each lifecycle hook forwards to the SDK before calling super, so the SDK sees every
        // transition first.
        SPGameController.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        SPGameController.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        SPGameController.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SPGameController.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        SPGameController.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SPGameController.getInstance().onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity by default; the SDK exit flow
        // in Exit() decides instead.
        SPGameController.getInstance().onBackPressed(this);
        Exit();

    }


    @Override
    protected void onDestroy() {
        SPGameController.getInstance().onDestroy(this);
        super.onDestroy();
    }

    /**
     * Shows the SDK exit flow on the UI thread. Status 1 reports success to Unity, finishes the
     * activity and ends the process at once with System.exit(0). Status 404 only reports the
     * failure and the game keeps running. Other statuses are ignored.
     */
    public void Exit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().exit(new ExitListener() {
                    @Override
                    public void onExit(int status, String msg) {
                        switch (status) {
                            case 1:
                                MianYouSdkAndroidBridger.OnExit(true, msg);
                                MasterActivity.this.finish();
                                System.exit(0);
                                break;
                            case 404:
                                MianYouSdkAndroidBridger.OnExit(false, msg);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up key in the SDK game config and casts the result to String, so a value of any other
     * type makes the cast throw ClassCastException.
     */
    public String GetGameConfigValue(String key) {
        return (String) MainSDK.getGameConfig().get(key);
    }

    /**
     * Starts the SDK login on the UI thread and posts the result handling to the UI thread again,
     * so the fields and toasts are handled there whatever thread the SDK uses for the callback.
     * Status 1 stores and reports username, session id and token. Status 404 shows the SDK message
     * and reports failure with empty strings. Other statuses change nothing.
     */
    public void Login() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().login(new LoginCallback() {
                    @Override
                    public void onResult(final LoginResult response) {
                        MasterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (response.getStatus()) {
                                    case 1:
                                        username = response.getUsername();
                                        sessionId = response.getSession_id();
                                        token = response.getToken();
                                        ToastUtils.toastLong(MasterActivity.this, "登录成功");
                                        MianYouSdkAndroidBridger.OnLogin(true, username, sessionId, token);
                                        break;
                                    case 404:
                                        ToastUtils.toastLong(MasterActivity.this, response.getMsg());
                                        MianYouSdkAndroidBridger.OnLogin(false, "", "", "");
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Refuses with a toast when nobody is logged in. username is cleared before the SDK call, so a
     * second Logout made meanwhile is refused; sessionId and token keep their values. The
     * LogoutCallback from onCreate sends OnLogout.
     */
    public void Logout() {
        if (TextUtils.isEmpty(username)) {
            ToastUtils.toastLong(this, "您还没登录呢");
            return;
        }
        username = "";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().logout();
            }
        });
    }

    /**
     * Makes no login check, unlike Logout. The AccLogoutCallback registered in onCreate clears
     * username and notifies Unity.
     */
    public void AccountLogout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SPGameController.getInstance().accountLogout();
            }
        });
    }


    /**
     * An empty or null roleName stops here with a toast and nothing reaches the SDK. Otherwise the
     * fields are copied into a GameData object, with roleLeave going into the role type and
     * diamondNum into game money. The object and the same data type are then sent to the SDK.
     */
    public void SetGameData(int i_nDataType, String serverId, String severName, String roleId, String roleName, String roleLeave, String levels, String party, String vip, String diamondNum, long i_nRoleCTime, long i_nGangRepChangeTime) {
        if (TextUtils.isEmpty(roleName)) {
            ToastUtils.toastLong(this, "请填写角色名");
            return;
        }
        // Built on the calling thread and held in a final local so the UI-thread Runnable sends
        // exactly this object.
        final GameData pGameData = new GameData();
        pGameData.setDataType(i_nDataType);
        pGameData.setServerid(serverId);
        pGameData.setServerName(severName);
        pGameData.setRoleId(roleId);
        pGameData.setRoleName(roleName);
        pGameData.setRoleType(roleLeave);
        pGameData.setLevel(levels);
        pGameData.setPartyName(party);
        pGameData.setVip(vip);
        pGameData.setGamemoney(diamondNum);
        pGameData.setRoleCTime(i_nRoleCTime);
        pGameData.setRolechangeTime(i_nGangRepChangeTime);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().setGameData(pGameData, i_nDataType);
            }
        });
    }

    /**
     * Passes the server id and validation type through on the UI thread; no result callback is
     * registered, so nothing goes back to Unity.
     */
    public void ValidUser(String i_sServerId, int i_nValidUserType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().validUser(i_sServerId, i_nValidUserType);
            }
        });
    }

    /**
     * Reads the SDK's static isReview flag directly on the calling thread.
     */
    public boolean IsReview() {
        return MainSDK.isReview;
    }


    /**
     * Requires a non-empty username. An empty or null price becomes "0.1", so Pay(null, ...) sends
     * "0.1" to the SDK. Status 1 calls OnPaySuccess with payOrder.toString() as the message.
     * Status 7 calls OnPaying. Status 404 shows a toast and calls OnPayFail. Any other status is
     * dropped.
     */
    public void Pay(String price, String i_sExtendInfo, String i_sProductId, String i_sProductName) {
        if (TextUtils.isEmpty(username)) {
            ToastUtils.toastLong(this, "请先登录再进行支付");
            return;
        }
        final String sPrice = TextUtils.isEmpty(price)?"0.1":price;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().pay(sPrice, i_sExtendInfo, i_sProductId, i_sProductName, new PayCallback() {
                    @Override
                    public void onResult(PayOrder payOrder) {

                        switch (payOrder.getStatus()) {
                            case 1://成功
                                Log.i("pay", payOrder.getStatus() + "  " + payOrder.toString());
                                MianYouSdkAndroidBridger.OnPaySuccess(payOrder.getMoney(), payOrder.getExtendInfo(), payOrder.getProductid(), payOrder.getProductname(), payOrder.getStatus(), payOrder.toString());
                                break;
                            case 7:
                                MianYouSdkAndroidBridger.OnPaying(payOrder.getMoney(), payOrder.getExtendInfo(), payOrder.getProductid(), payOrder.getProductname());
                                break;
                            case 404:
                                ToastUtils.toastLong(MasterActivity.this, "STATUS: " + payOrder.getStatus() + "MSG: " + payOrder.getMsg());
                                MianYouSdkAndroidBridger.OnPayFail(payOrder.getMoney(), payOrder.getExtendInfo(), payOrder.getProductid(), payOrder.getProductname(), payOrder.getStatus(), payOrder.getMsg());
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the adult flag, age and a token string from the SDK, shows them in a short toast and
     * passes all three to OnGetCertificationInfo, with the token given as info.
     */
    public void GetCertificationInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SPGameController.getInstance().getCertificationInfo(new CertificationInfoCallback() {
                    @Override
                    public void onResult(int i_nIsAdult, int i_nAge, String i_sToken) {
                        ToastUtils.toastShort(MasterActivity.this, i_sToken + "   是否成年: " + i_nIsAdult + "年龄 :" + i_nAge);
                        MianYouSdkAndroidBridger.OnGetCertificationInfo(i_nIsAdult, i_nAge, i_sToken);
                    }
                });
            }
        });
    }

    /**
     * Reads the SDK's isRealAuth field synchronously; no SDK call or dialog is made.
     */
    public boolean IsRealAuth() {
        return MasterAPI.getInstance().isRealAuth;
    }

    /**
     * Opens the SDK's real-name certification; the callback status and message are shown in a
     * toast and passed unchanged to OnCertification.
     */
    public void ShowCertification() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().showCertification(new CertificationCallback() {
                    @Override
                    public void onResult(int status, String msg) {
                        ToastUtils.toastShort(MasterActivity.this, msg + "   实名认证状态: " + status);
                        MianYouSdkAndroidBridger.OnCertification(status, msg);
                    }
                });
            }
        });
    }

    /**
     * i_nY goes straight to the SDK banner call. This method, ShowUnifiedAD, ShowFullScreenVideo
     * and ShowDrawFeed register no callback, so Unity gets no result from them.
     */
    public void ShowBanner(int i_nY) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getBanner(i_nY);
            }
        });
    }

    public void ShowUnifiedAD() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getUnifiedAD();
            }
        });
    }

    /**
     * The reward-video callback has three outcomes, each sent to its own bridge method: a result
     * code with message, a close notice, and an error code with message.
     */
    public void ShowRewardVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getRewardVideo(new RewardVideoCallback() {
                    @Override
                    public void onResult(int i_nResult, String i_sMsg) {
                        MianYouSdkAndroidBridger.OnRewardVideoResult(i_nResult, i_sMsg);
                    }

                    @Override
                    public void onAdClose(String msg) {
                        MianYouSdkAndroidBridger.OnRewardVideoClose(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MianYouSdkAndroidBridger.OnRewardVideoError(code, msg);
                    }
                });
            }
        });
    }

    public void ShowFullScreenVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getFullScreenVideo();
            }
        });
    }

    public void ShowDrawFeed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getDrawFeed();
            }
        });
    }

    /**
     * Opens the personal center with no role data and no callback; OpenPersonalCenter below
     * supplies both.
     */
    public void ShowPersonalCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getPersonalCenter();
            }
        });
    }

    public void ShowPackageCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getPackageCenter();
            }
        });
    }

    public void ShowServiceCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getServiceCenter();
            }
        });
    }


    /**
     * Pairs names with values by index into a JSON object, calls the SDK extension method, and
     * sends the original arrays back with the result. The loop follows the names array, so a
     * shorter values array throws ArrayIndexOutOfBoundsException and extra values are ignored. A
     * repeated name keeps its last value, and a null value leaves that name out. A JSONException,
     * such as one from a null name, is only printed, and no result reaches Unity.
     */
    public void ExtendMethod(String i_sMethodName, String[] i_pParamNames, String[] i_pParamValues) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject param = new JSONObject();
                    for (int i = 0; i < i_pParamNames.length; ++i) {
                        param.put(i_pParamNames[i], i_pParamValues[i]);
                    }
                    SPGameController.getInstance().extendMethod(MasterActivity.this, i_sMethodName, param, new ExtendCallback() {
                        @Override
                        public void onResult(int code, String resp) {
                            MianYouSdkAndroidBridger.OnExtendMethodResult(i_sMethodName, i_pParamNames, i_pParamValues, code, resp);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //开启个人中心接口
    //@param roleId 角色id，每个账号可以有多个角色id
    //@param nickName 角色名称
    //@param faceImage 头像地址
    public void OpenPersonalCenter(String i_sRoleId, String i_sNickName, String i_sFaceImage) {
        // The role data is built inside the Runnable on the UI thread. A callback code of 0 is
        // sent to Unity, then the activity finishes and the process ends with System.exit(0); any
        // other code is only sent to Unity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameRoleData pGameRoleData = new GameRoleData();
                pGameRoleData.setFaceImage(i_sFaceImage);
                pGameRoleData.setNickName(i_sNickName);
                pGameRoleData.setRoleId(i_sRoleId);
                SPGameController.getInstance().getPersonalCenter(pGameRoleData, new PersonalCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        MianYouSdkAndroidBridger.OnOpenPersonalCenter(code, msg);
                        if(code == 0) {
                            MasterActivity.this.finish();
                            System.exit(0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes all WebStorage data for the app's WebViews on the calling thread, then shows a
     * toast; no bridge callback is made.
     */
    public void ClearWebCache() {
        WebStorage.getInstance().deleteAllData();
        ToastUtils.toastLong(this, "清空APP H5 缓存");
    }
}
