// Stand-in for the ad SDK's log helper (the ad SDK is not rebuilt here): writes to android.util.Log.
package com.bytedance.sdk.openadsdk.mediation;

import android.util.Log;

public class MediationApiLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
