/*
 * Opens a web page activity, passing title, address and tag as intent extras. start2Agreement
 * picks the privacy policy or user agreement title and address, and in both cases uses the default
 * page and the tag spsdk.
 */
package com.sp.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.logic.Constant;

/**
 * 打开网页页面。
 */
public class XCommUtil {

    /**
     * 用 cls (为 null 时用 SPWebviewActivity) 打开网页, extras "title"、"url"、"tag"。
     */
    public static void startWebViewActivity(Context context, String title, String url, String tag, Class<?> cls) {
        // Any activity class may be passed in; it receives the same three extras.
        Intent intent = new Intent(context, cls == null ? SPWebviewActivity.class : cls);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    /**
     * 打开隐私政策 (privacy 为 true) 或用户协议。
     */
    public static void start2Agreement(Activity activity, boolean privacy) {
        if (privacy) {
            startWebViewActivity(activity, "隐私政策", Constant.PRIVACY, "spsdk", null);
        } else {
            startWebViewActivity(activity, "用户协议", Constant.AGREEMENT, "spsdk", null);
        }
    }
}
