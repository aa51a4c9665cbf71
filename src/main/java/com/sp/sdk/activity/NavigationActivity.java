package com.sp.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.PermissionUtils;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.FloatManager;
import com.sp.sdk.view.UserCenterDialog;
import com.sp.sdk.view.redpack.RedPacketDialog;
import com.sp.sdk.view.scan.CustomActivity;

/**
 * Started by a tap on the float ball. It registers itself as MasterAPI's navigator activity and
 * opens the user center; the header dialogs reach the other screens through the statics below.
 * MasterAPI.closeNavigation finishes it.
 */
public class NavigationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterAPI.getInstance().navigatorActivity = this;
        startUserCenter(null, this);
    }

    /** 个人中心 **/
    public static void startUserCenter(View view, Activity activity) {
        if (MasterAPI.getInstance().getNativeStatus() == 0) {
            XCommUtil.startWebViewActivity(activity, "", Constant.USER_CENTER, "spsdk", SPWebviewActivity.class);
        } else {
            UserCenterDialog userCenterDialog = new UserCenterDialog(activity);
            userCenterDialog.show();
        }
    }

    /** 红包: clears the new red packet flag and its tips dot, then opens the red packet dialog **/
    public static void go2RedPack(Activity activity, View redTips) {
        XPreferenceUtil.savePreference(activity, "is_new_red_packe", false);
        redTips.setVisibility(View.GONE);
        RedPacketDialog redPacketDialog = new RedPacketDialog(activity);
        redPacketDialog.show();
    }

    /**
     * 扫码登录: without a bound phone the bind prompt shows; otherwise the scanner starts once the
     * camera permission is granted.
     */
    public static void toScanCode(FloatManager floatManager, Activity activity) {
        String phone = XPreferenceUtil.getPreference(activity, "phone", "");
        if (TextUtils.isEmpty(phone)) {
            floatManager.showDialog();
        } else if (PermissionUtils.cheackPermissionAndRequest(activity, Manifest.permission.CAMERA, 110)) {
            Intent intent = new Intent();
            intent.setClass(activity, CustomActivity.class);
            activity.startActivity(intent);
        }
    }

    /** 礼包中心 **/
    public static void toGiftPack(Activity activity) {
        String gameId = MasterAPI.getInstance().getGameParams().getGameId();
        XCommUtil.startWebViewActivity(activity, activity.getString(XResourceUtil.getStringId(activity, "title_package")),
                Constant.GAME_GIFT + gameId + "?sdk=3", "spsdk", SPWebviewActivity.class);
    }
}
