/*
 * Static helpers that each build a one-off BaseRequest whose URL is the server address plus a
 * path, and send it. server is set by DalverexSDK.sdkInitialize; token is set by LoginDialog after
 * a successful answer and cleared by DalverexSDK.logout. init and login go out without a header,
 * while bind, role, pay, hide_sign_in and gift_code send the token header.
 */
package com.dalverex.Jp.net;

import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.utils.HiLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * @Description 对Dalverex服务器的请求. Each request is a BaseRequest subclass whose URL is the
 * server address plus its path; requests for the logged-in user send the token as header "token".
 */
public class RequestHelper {
    /**
     * Ends with '/', e.g. "http://host/dalverex/". Read when a request is sent.
     */
    private static String server = "";
    /**
     * null while logged out.
     */
    private static String token;

    public static void setServer(String baseUrl) {
        server = baseUrl;
    }

    public static void setToken(String token) {
        RequestHelper.token = token;
    }

    /**
     * A fresh map for each request, holding the token current at that moment; a later setToken
     * does not change maps already built.
     */
    private static Map<String, String> tokenHead() {
        Map<String, String> head = new HashMap<>();
        head.put("token", token);
        return head;
    }

    /**
     * 初始化: 服务器校验gameId和gameKey
     */
    public static void requestInit(BaseRequest.Callback callback) {
        // Sent without parameters or header.
        new BaseRequest() {
            @Override
            public String getHttpUrl() {
                return server + "init";
            }
        }.request(callback);
    }

    /**
     * 手机号+密码登录, 首次使用的手机号即注册
     */
    public static void requestLogin(String phone, String password, BaseRequest.Callback callback) {
        // Carries no token, since its answer is where LoginDialog gets one.
        BaseRequest request = new BaseRequest() {
            @Override
            public String getHttpUrl() {
                return server + "login";
            }
        };
        // A new HashMap for each request, handed over with extraParams before request is called.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        request.extraParams(params);
        request.request(callback);
    }

    /**
     * 把账号绑定到手机号+密码的用户
     */
    public static void requestBind(String account, String phone, String password, BaseRequest.Callback callback) {
        // Unlike login, sent with the token header.
        BaseRequest request = new BaseRequest() {
            @Override
            public String getHttpUrl() {
                return server + "bind";
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("phone", phone);
        params.put("password", password);
        request.extraParams(params);
        request.requestWithHead(tokenHead(), callback);
    }

    /**
     * 角色上报
     * @param type enter, update 或 select
     */
    public static void requestRoleReport(String type, String zoneId, String zoneName, String roleId, String roleName,
                                         String roleGrade, String vipLevel, BaseRequest.Callback callback) {
        BaseRequest request = new BaseRequest() {
            @Override
            public String getHttpUrl() {
                return server + "role";
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("zone_id", zoneId);
        params.put("zone_name", zoneName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_grade", roleGrade);
        params.put("vip_level", vipLevel);
        request.extraParams(params);
        request.requestWithHead(tokenHead(), callback);
    }

    /**
     * 支付下单, data中的paid为"1"时已支付
     */
    public static void requestPay(String productId, String productName, String extraInfo, BaseRequest.Callback callback) {
        BaseRequest request = new BaseRequest() {
            @Override
            public String getHttpUrl() {
                return server + "pay";
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("product_name", productName);
        params.put("extra_info", extraInfo);
        request.extraParams(params);
        request.requestWithHead(tokenHead(), callback);
    }

    /**
     * 今日不再显示每日签到, 结果只记日志
     */
    public static void requestHideDailySignInToday() {
        // The answer is only logged, so callers get no result.
        new BaseRequest() {
            @Override
            public String getHttpUrl() {
                return server + "hide_sign_in";
            }
        }.requestWithHead(tokenHead(), new BaseRequest.Callback() {
            @Override
            public void onResponse(String response) {
                HiLog.i("hide_sign_in: " + response);
            }

            @Override
            public void onError(Call call, Exception e) {
                HiLog.eu("hide_sign_in failed: " + e);
            }
        });
    }

    /**
     * 获取礼包码, data为礼包码
     */
    public static void requestGiftCode(BaseRequest.Callback callback) {
        // The callback gets the whole answer text and must pick the code out of data itself.
        new BaseRequest() {
            @Override
            public String getHttpUrl() {
                return server + "gift_code";
            }
        }.requestWithHead(tokenHead(), callback);
    }
}
