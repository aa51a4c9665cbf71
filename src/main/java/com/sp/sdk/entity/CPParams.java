/*
 * Groups a CP name with channel string pairs. put overwrites any earlier value for the same key,
 * and getParams returns the live map, so changes made through it alter this object.
 */
package com.sp.sdk.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道登录参数: CP 名称和渠道给出的键值 (如 sdk_uid、sign), 交给平台登录。
 */
public class CPParams {

    private String cpName;
    private Map<String, String> params = new HashMap<>();

    public CPParams(String cpName) {
        this.cpName = cpName;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String getCpName() {
        return cpName;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
