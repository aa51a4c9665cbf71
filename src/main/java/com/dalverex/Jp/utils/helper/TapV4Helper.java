/*
 * Opens pages of the app in TAP_PACKAGE through ordinary Intents. openReview starts a deep link
 * made of REVIEW_URL plus the app id, and shows a toast when nothing handles it. share packs the
 * texts and image URIs into a send Intent addressed to that package and reports the outcome
 * through ShareCallback. The class keeps no per-instance state, so getInstance only hands out one
 * shared object.
 */
package com.dalverex.Jp.utils.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ToastUtil;

import java.util.ArrayList;

/**
 * @Description TapTap评价与分享, 通过普通Intent打开TapTap应用
 */
public class TapV4Helper {
    private static final String TAP_PACKAGE = "com.taptap";
    private static final String REVIEW_URL = "taptap://taptap.com/app?tab_name=review&app_id=";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TapV4Helper instance;

    private TapV4Helper() {
    }

    public static TapV4Helper getInstance() {
        if (instance == null) {
            instance = new TapV4Helper();
        }
        return instance;
    }

    /**
     * 打开TapTap评价页面
     * @param appId 游戏在TapTap中的应用id
     */
    public void openReview(Activity activity, String appId) {
        // The app id is appended as is, e.g. appId "1234" gives a link ending in app_id=1234; a
        // null appId appends the text "null".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(REVIEW_URL + appId));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show(activity, "请检查是否安装了TapTap应用");
        }
    }

    /**
     * 打开TapTap分享页面. The non-empty texts go into EXTRA_TEXT, one per line, the images into
     * EXTRA_STREAM. The callback gets -1 when TapTap is not installed, 0 when its page was started.
     */
    public void share(Activity activity, String title, String subtitle, String description, String shareUrl,
                      ArrayList<Uri> images, String contentUrl, ShareCallback callback) {
        boolean hasImages = images != null && !images.isEmpty();
        // ACTION_SEND_MULTIPLE is used only for two or more images; no image or a single image
        // uses ACTION_SEND, matching the single EXTRA_STREAM set below.
        Intent intent = new Intent(hasImages && images.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setPackage(TAP_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // Example: title "A", subtitle null, description "", shareUrl "u", contentUrl "c" give
        // "A\nu\nc".
        intent.putExtra(Intent.EXTRA_TEXT, joinLines(title, subtitle, description, shareUrl, contentUrl));
        if (!hasImages) {
            intent.setType("text/plain");
        } else if (images.size() == 1) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
        } else {
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        }
        // Lets the receiving app read the content URIs in EXTRA_STREAM without holding its own
        // permission for them.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager pm = activity.getPackageManager();
        // The package counts as present if it has a launcher entry or can resolve this Intent; -1
        // is reported only when both checks fail.
        if (pm.getLaunchIntentForPackage(TAP_PACKAGE) == null && intent.resolveActivity(pm) == null) {
            HiLog.i("TapTap not installed");
            callback.result(-1, "未安装TapTap应用");
            return;
        }
        try {
            // If starting still throws, the failure is reported with the same -1 code and message
            // as the check above.
            activity.startActivity(intent);
            // 0 only means the Activity was started; whether the user finishes the share is never
            // reported.
            callback.result(0, "已打开TapTap分享页面");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            callback.result(-1, "未安装TapTap应用");
        }
    }

    private static String joinLines(String... texts) {
        StringBuilder builder = new StringBuilder();
        for (String text : texts) {
            if (text != null && !text.isEmpty()) {
                // The separator goes before every kept text except the first, so skipped null or
                // empty texts leave no blank lines.
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(text);
            }
        }
        return builder.toString();
    }

    public interface ShareCallback {
        /**
         * @param code -1 未安装TapTap, 0 已打开分享页面
         */
        void result(int code, String msg);
    }
}
