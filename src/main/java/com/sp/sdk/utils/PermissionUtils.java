/*
 * Checks one runtime permission through the activity and starts the system request only when it is
 * missing. The request code lets the activity tell this request apart in its result callback.
 */
package com.sp.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 运行时权限。
 */
public class PermissionUtils {

    /**
     * 已授权返回 true; 否则申请权限 (结果到 onRequestPermissionsResult) 并返回 false。
     */
    public static boolean cheackPermissionAndRequest(Activity activity, String permission, int requestCode) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
