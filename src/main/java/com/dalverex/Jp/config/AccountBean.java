/*
 * Keeps the login history as a JSON array of phone strings in private SharedPreferences. Every
 * operation rereads the stored array: list parses it, and save and delete edit that fresh list
 * with removePhone and store it back through write, so nothing is cached between calls.
 */
package com.dalverex.Jp.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 登录记录. Records are kept as a JSON array of phones in SharedPreferences
 * "dalverex_accounts", newest first, one per phone.
 */
public class AccountBean {
    private static final String PREFS_NAME = "dalverex_accounts";
    private static final String KEY_ACCOUNTS = "accounts";

    private String phone;

    public AccountBean(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * 已保存的记录, 最新的在前. The list is a new modifiable list on each call.
     */
    public static List<AccountBean> list(Context context) {
        List<AccountBean> accounts = new ArrayList<>();
        // Nothing saved reads as "[]", an empty list.
        String saved = prefs(context).getString(KEY_ACCOUNTS, "[]");
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                accounts.add(new AccountBean(array.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * 保存记录到最前面, 同一手机号的旧记录被替换
     */
    public static void save(Context context, AccountBean accountBean) {
        // E.g. with ["111","222"] stored, saving "222" removes it and puts it first:
        // ["222","111"].
        List<AccountBean> accounts = list(context);
        removePhone(accounts, accountBean.getPhone());
        accounts.add(0, accountBean);
        write(context, accounts);
    }

    /**
     * 删除该手机号的记录
     */
    public static void delete(Context context, AccountBean accountBean) {
        List<AccountBean> accounts = list(context);
        removePhone(accounts, accountBean.getPhone());
        write(context, accounts);
    }

    private static void removePhone(List<AccountBean> accounts, String phone) {
        // Walking backward keeps the indices not yet visited in place after a removal, so every
        // match is removed.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getPhone().equals(phone)) {
                accounts.remove(i);
            }
        }
    }

    private static void write(Context context, List<AccountBean> accounts) {
        JSONArray array = new JSONArray();
        for (AccountBean account : accounts) {
            array.put(account.getPhone());
        }
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // following list call already sees the change.
        prefs(context).edit().putString(KEY_ACCOUNTS, array.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
