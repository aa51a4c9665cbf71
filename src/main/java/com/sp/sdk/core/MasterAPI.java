/*
 * Holds the SDK's process-wide state and sends requests to the platform server. init copies the
 * platform and float ball settings out of the config MainSDK has loaded. platformLogin stores the
 * session id and BoxUser on success, channelPayOrder keeps the last successful PayOrder, and
 * validUser sends the stored session id. All three requests go through OkhttpUtil, so their
 * callbacks run on the main thread. For login and order, any failure is reported as status 404 in
 * the result object, whether it is a network error, a bad HTTP status or bad JSON.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.util.Log;

import com.dalverex.Jp.listener.OkhttpCallback;
import com.dalverex.Jp.utils.OkhttpUtil;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.BoxUser;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigInfo;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.entity.User;
import com.sp.sdk.logic.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.Call;

/**
 * 平台状态 (当前 Activity、登录会话、角色数据、配置) 和平台服务器请求。
 */
public class MasterAPI {

    private static MasterAPI instance;

    /** 已登录的平台用户, 未登录为 null */
    public static BoxUser mBoxUser;

    /** 浮窗打开的 NavigationActivity */
    public Activity navigatorActivity;
    /** 非 0 时显示扫码登录入口 */
    public int qrcode_login;
    public boolean isMsgCircle = false;
    /** 做过实名认证 */
    public boolean isRealAuth = false;

    private Activity mActivity;
    private ConfigInfo mConfigInfo;
    private ConfigParams mConfigParams;
    private int nativeStatus;
    private GameData mGameData;
    private PayOrder mPayOrder;
    /**
     * Set only by a successful platformLogin and cleared by clearSession; validUser sends it as
     * session_id.
     */
    private String mSessionId;

    public static MasterAPI getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (MasterAPI.class) {
                if (instance == null) {
                    instance = new MasterAPI();
                }
            }
        }
        return instance;
    }

    /**
     * 读游戏配置 (MainSDK 已读入) 里的平台参数和悬浮球配置。
     */
    public void init(Activity activity) {
        mActivity = activity;
        Map<String, Object> config = MainSDK.getGameConfig();
        // Missing keys give null here and 0 through toInt, so init still runs on an empty config,
        // e.g. when MainSDK has not loaded yet.
        mConfigParams = new ConfigParams((String) config.get("GAME_ID"));
        mConfigInfo = new ConfigInfo(toInt(config.get("BUOY_KEFU")), toInt(config.get("BUOY_GIFT")),
                toInt(config.get("BUOY_DISTANCE")), (String) config.get("BUOY_LOCATION"));
        nativeStatus = toInt(config.get("NATIVE_STATUS"));
        qrcode_login = toInt(config.get("QRCODE_LOGIN"));
    }

    private static int toInt(Object value) {
        try {
            // A missing key passes null, and parseInt(null) throws NumberFormatException, so it
            // maps to 0 just as "abc" does; "12" gives 12.
            return Integer.parseInt((String) value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public ConfigInfo getConfigInfo() {
        return mConfigInfo;
    }

    public ConfigParams getGameParams() {
        return mConfigParams;
    }

    /**
     * 0 用网页, 其他用原生弹窗。
     */
    public int getNativeStatus() {
        return nativeStatus;
    }

    public GameData getGameData() {
        return mGameData;
    }

    public void setGameData(GameData gameData) {
        mGameData = gameData;
    }

    public PayOrder getPayOrder() {
        return mPayOrder;
    }

    /**
     * 当前平台会话, 未登录为 null。
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * 登出: 清掉平台用户和会话。
     */
    public void clearSession() {
        mBoxUser = null;
        mSessionId = null;
    }

    public void closeNavigation() {
        if (navigatorActivity != null) {
            navigatorActivity.finish();
        }
    }

    /**
     * 用渠道给的 sdk_uid 和 sign 登录平台: 成功 status 1 (用户名、会话、token), 否则 status 404 和原因。
     */
    public void platformLogin(CPParams cpParams, final LoginCallback loginCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("cp_name", cpParams.getCpName());
        params.put("game_id", mConfigParams.getGameId());
        // The cpParams entries are copied last, so a key named cp_name or game_id in them
        // overrides the value set above.
        for (Entry<String, String> entry : cpParams.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        // Constant.SP_SERVER is set by MainSDK.loadGameConfig from the SP_SERVER config value, and
        // the path is appended with no separator added.
        OkhttpUtil.post(Constant.SP_SERVER + "login", params, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                Log.d(Constant.TAG, "platformLogin: " + response);
                LoginResult loginResult = new LoginResult();
                try {
                    JSONObject json = new JSONObject(response);
                    loginResult.setMsg(json.optString("msg"));
                    // The server reports success as code "1", and optString matches a numeric 1
                    // too. Any other code, including a missing one, becomes status 404 while
                    // keeping the server's msg.
                    if ("1".equals(json.optString("code"))) {
                        // getJSONObject throws when data is missing, so a success code without
                        // data ends in the catch below as a parse failure.
                        JSONObject data = json.getJSONObject("data");
                        loginResult.setStatus(1);
                        loginResult.setUsername(data.optString("username"));
                        loginResult.setSession_id(data.optString("session_id"));
                        loginResult.setToken(data.optString("token"));
                        // The session and user are stored only on success; a failed login leaves
                        // any earlier session in place.
                        mSessionId = loginResult.getSessionId();
                        mBoxUser = new BoxUser(new User(data.optString("nickname"), data.optString("avatar")));
                    } else {
                        loginResult.setStatus(404);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginResult.setStatus(404);
                    loginResult.setMsg("登录数据解析失败");
                }
                // Reached once on every response path after parsing, so the caller gets exactly
                // one result per server reply.
                loginCallback.onResult(loginResult);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors, bad URLs and non-2xx statuses all arrive here and become status
                // 404 with a fixed message, so callers only need to check status.
                LoginResult loginResult = new LoginResult();
                loginResult.setStatus(404);
                loginResult.setMsg("网络异常, 登录失败");
                loginCallback.onResult(loginResult);
            }
        });
    }

    /**
     * 向平台下单: 成功 status 7 (订单号、商品、金额、透传信息, 留作 getPayOrder()), 否则 status 404 和原因。
     */
    public void channelPayOrder(String productId, String price, String cpOrderId, String productName,
                                String roleName, String sessionId, final PayCallback payCallback) {
        Map<String, String> params = new HashMap<>();
        // The session comes from the caller rather than mSessionId; OkhttpUtil leaves any null
        // value out of the form.
        params.put("session_id", sessionId);
        params.put("product_id", productId);
        params.put("price", price);
        params.put("cp_order_id", cpOrderId);
        params.put("product_name", productName);
        params.put("role_name", roleName);
        OkhttpUtil.post(Constant.SP_SERVER + "order", params, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                Log.d(Constant.TAG, "channelPayOrder: " + response);
                PayOrder payOrder = new PayOrder();
                try {
                    JSONObject json = new JSONObject(response);
                    payOrder.setMsg(json.optString("msg"));
                    // Success uses the same code "1" test as platformLogin but is reported as
                    // status 7.
                    if ("1".equals(json.optString("code"))) {
                        JSONObject data = json.getJSONObject("data");
                        payOrder.setStatus(7);
                        payOrder.setOrderid(data.optString("orderid"));
                        payOrder.setProductid(data.optString("productid"));
                        payOrder.setProductname(data.optString("productname"));
                        payOrder.setMoney(data.optString("money"));
                        payOrder.setExtendInfo(data.optString("extend_info"));
                        // Only a successful order replaces mPayOrder, so getPayOrder keeps the
                        // last accepted order after later failures.
                        mPayOrder = payOrder;
                    } else {
                        payOrder.setStatus(404);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payOrder.setStatus(404);
                    payOrder.setMsg("下单数据解析失败");
                }
                payCallback.onResult(payOrder);
            }

            @Override
            public void onError(Call call, Exception e) {
                PayOrder payOrder = new PayOrder();
                payOrder.setStatus(404);
                payOrder.setMsg("网络异常, 下单失败");
                payCallback.onResult(payOrder);
            }
        });
    }

    /**
     * 向平台校验当前会话; 没有回调, 只记录结果。
     */
    public void validUser(String serverId, int type) {
        Map<String, String> params = new HashMap<>();
        // Uses the stored session, which is null before login or after clearSession; in that case
        // OkhttpUtil leaves session_id out of the form.
        params.put("session_id", mSessionId);
        params.put("server_id", serverId);
        // type is sent as decimal text, e.g. 2 becomes "2".
        params.put("type", String.valueOf(type));
        OkhttpUtil.post(Constant.SP_SERVER + "valid_user", params, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                Log.i(Constant.TAG, "validUser: " + response);
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(Constant.TAG, "validUser failed", e);
            }
        });
    }
}
