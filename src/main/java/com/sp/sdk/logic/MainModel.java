/*
 * Sends platform requests for the floating-window pages: reward details, SMS codes, phone binding
 * and QR login confirmation. Each request posts form fields to SP_SERVER plus a path, and most
 * carry MasterAPI's current session id. The three short requests share post, which turns the
 * server's JSON into a code and message. rewardDetail builds its own bean. Every callback fires
 * exactly once per request, including on parse or network failure.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.util.Log;

import com.dalverex.Jp.listener.OkhttpCallback;
import com.dalverex.Jp.utils.OkhttpUtil;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.DetailCallback;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.RepackDetailedBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 浮窗页面用到的平台服务器请求。回调都在主线程。
 */
public class MainModel {

    /**
     * 当前角色的红包明细: status 0 带明细行, 失败 status 1。
     */
    public void rewardDetail(Activity activity, GameData gameData, final DetailCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The session id is read from MasterAPI when the call is made, not when the response
        // arrives.
        params.put("session_id", MasterAPI.getInstance().getSessionId());
        // A null gameData sends empty server and role ids instead of throwing.
        params.put("server_id", gameData == null ? "" : gameData.getServerid());
        params.put("role_id", gameData == null ? "" : gameData.getRoleId());
        OkhttpUtil.post(Constant.SP_SERVER + "reward_detail", params, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                Log.d(Constant.TAG, "reward_detail: " + response);
                RepackDetailedBean bean = new RepackDetailedBean();
                // The list is attached before parsing, so every outcome hands over a non-null
                // list.
                List<RepackDetailedBean.Detail> details = new ArrayList<>();
                bean.setDetail(details);
                try {
                    JSONObject json = new JSONObject(response);
                    // Server code "1" means success and maps to bean status 0. For example, code
                    // "1" with two rows gives status 0 and two details, while code "0" gives
                    // status 1 and no rows.
                    if ("1".equals(json.optString("code"))) {
                        // getJSONArray throws when data is missing or is not an array, which lands
                        // in the catch below.
                        JSONArray rows = json.getJSONArray("data");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            details.add(new RepackDetailedBean.Detail(row.optString("title"),
                                    row.optString("money"), row.optString("time")));
                        }
                        bean.setStatus(0);
                    } else {
                        bean.setStatus(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the bad one are dropped, so a failure never comes with
                    // partial data.
                    details.clear();
                    bean.setStatus(1);
                }
                callback.onResult(bean);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure has the same shape as a server failure: status 1 and an empty
                // list.
                RepackDetailedBean bean = new RepackDetailedBean();
                bean.setStatus(1);
                bean.setDetail(new ArrayList<RepackDetailedBean.Detail>());
                callback.onResult(bean);
            }
        });
    }

    /**
     * 给手机号发短信验证码。
     */
    public void sendSmsCode(String phone, ExtendCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        post("sms", params, callback);
    }

    /**
     * 用短信验证码给当前账号绑定手机号。
     */
    public void bindPhone(String phone, String code, ExtendCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", MasterAPI.getInstance().getSessionId());
        params.put("phone", phone);
        params.put("code", code);
        post("bind_phone", params, callback);
    }

    /**
     * 确认扫到的二维码登录。
     */
    public void confirmQrLogin(String qr, ExtendCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", MasterAPI.getInstance().getSessionId());
        params.put("qr", qr);
        post("qr_confirm", params, callback);
    }

    /**
     * code "1" 回调 1 和服务器的 msg, 其他回调 0 和 msg。
     */
    private void post(String path, Map<String, String> params, final ExtendCallback callback) {
        // Requests built on this return 1 only for code "1"; any other code returns 0.
        OkhttpUtil.post(Constant.SP_SERVER + path, params, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                Log.d(Constant.TAG, "onResponse: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // optString gives an empty string for a missing key, so a reply without code
                    // returns 0, and one without msg returns an empty message.
                    callback.onResult("1".equals(json.optString("code")) ? 1 : 0, json.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse and network failures both return 0; only the message tells them apart.
                    callback.onResult(0, "数据解析失败");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onResult(0, "网络异常");
            }
        });
    }
}
