/*
 * Reads the screen size in pixels from a context's display metrics. It also rebuilds the list of
 * accounts deleted for a game from a JSON array of user names kept in the SDK preferences.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.Account;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕尺寸和本机账号记录。
 */
public class CommonUtil {

    public static int getHeightMetrics(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthMetrics(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 本机这个游戏删除过的账号: 存储项 "deleted_account_<gameId>" 是用户名的 JSON 数组。
     */
    public static List<Account> getDeletedAccount(int gameId) {
        List<Account> accounts = new ArrayList<>();
        // The preference is read with MasterAPI's activity as the context, so that activity must
        // already be set when this is called.
        String names = XPreferenceUtil.getPreference(MasterAPI.getInstance().getActivity(), "deleted_account_" + gameId, "");
        // A missing or empty entry gives an empty list instead of a parse error.
        if (TextUtils.isEmpty(names)) {
            return accounts;
        }
        try {
            JSONArray array = new JSONArray(names);
            for (int i = 0; i < array.length(); i++) {
                accounts.add(new Account(array.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }
}
