/*
 * Reads the asset JSON config into a static map of string values, then derives isReview and passes
 * SP_SERVER to Constant. loadGameConfig must run before anything reads getGameConfig, such as
 * MasterAPI.init; until then the map is empty. A failed load keeps the map empty and leaves
 * isLoaded false, so a later call tries again.
 */
package com.sp.sdk.core;

import android.content.Context;
import android.util.Log;

import com.sp.sdk.logic.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 游戏配置 (assets/sp_game_config.json): 在 SPGameController.onCreate 读入一次, 值都是字符串。
 */
public class MainSDK {

    private static final String CONFIG_FILE = "sp_game_config.json";

    /**
     * Replaced as a whole only after a successful parse, so readers never see a half-filled map.
     */
    private static Map<String, Object> gameConfig = new HashMap<>();
    private static boolean isLoaded = false;

    /** 配置 IS_REVIEW 为 "1" 时是审核包 */
    public static boolean isReview = false;

    public static Map<String, Object> getGameConfig() {
        return gameConfig;
    }

    /**
     * 读入游戏配置, 并按 SP_SERVER 填写 Constant 的网页地址。已读过则不再读。
     */
    public static void loadGameConfig(Context context) {
        if (isLoaded) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies the stream in 1024-byte chunks until read returns -1, since the asset size is
            // not known in advance.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Map<String, Object> config = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every JSON value into text, e.g. the number 1 becomes "1", which
                // is why MasterAPI can cast each value to String.
                config.put(key, json.optString(key));
            }
            gameConfig = config;
            // Compared as text, so both "1" and the number 1 in the file mark a review build,
            // while "true" does not.
            isReview = "1".equals(config.get("IS_REVIEW"));
            Constant.setServer((String) config.get("SP_SERVER"));
            // Set last, so an exception at any earlier step leaves the flag false.
            isLoaded = true;
        } catch (IOException | JSONException e) {
            Log.e(Constant.TAG, "load " + CONFIG_FILE + " failed", e);
        }
    }
}
