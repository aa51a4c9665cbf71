// Stand-in for the reward-video ad network (the ad SDK is not rebuilt here): a plain placeholder
// ad dialog. Shown -> onAdShow; "关闭" -> onRewardArrived then onAdClose; "跳过" -> onSkip.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

public class PlaceholderRewardVideo {
    private final Activity activity;

    public PlaceholderRewardVideo(Activity activity) {
        this.activity = activity;
    }

    /** Shows the placeholder ad (layout hg_dialog_reward_ad, buttons tv_ad_close and tv_ad_skip). */
    public void show(RewardListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(resId("layout", "hg_dialog_reward_ad"));
        dialog.findViewById(resId("id", "tv_ad_close")).setOnClickListener((View v) -> {
            dialog.dismiss();
            listener.onRewardArrived();
            listener.onAdClose();
        });
        dialog.findViewById(resId("id", "tv_ad_skip")).setOnClickListener((View v) -> {
            dialog.dismiss();
            listener.onSkip();
        });
        dialog.show();
        listener.onAdShow();
    }

    private int resId(String type, String name) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    public interface RewardListener {
        void onAdShow();

        void onRewardArrived();

        void onAdClose();

        void onSkip();
    }
}
