/*
 * Static helpers that report device and app details: a stored device id, the version name, build
 * strings, a HarmonyOS check, manifest meta-data and a MAC address. getAndroidId keeps its result
 * in the private "LoginMemory" preferences under two keys. One holds the id itself; the other
 * marks whether it came from the system ANDROID_ID ("DEVICE") or from a random UUID ("UUID"). Each
 * call reads both keys and may replace a stored value with the system id once one is available.
 * The other methods keep no state.
 */
package com.dalverex.Jp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.UUID;

public class DevUtil {

    /**
     * 获取ANDROID_ID
     */
    public static String getAndroidId(Context context) {
        // Result; each branch below assigns it.
        String andoid_id = "";
        SharedPreferences mSharedPreferences = context.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        String androidId = mSharedPreferences.getString("AndroidId", "");
        String androidIdCache = mSharedPreferences.getString("AndroidIdCache", "");

        // First run, with nothing stored: the system ANDROID_ID is used if it is non-empty.
        // Otherwise a random UUID with its dashes removed is used, which is 32 hex characters.
        // Either value is saved together with its source marker.
        if (androidId == null || "".equals(androidId)) {
            String android_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            HiLog.d("getAndroidId_android: " + android_id);
            if (android_id == null || "".equals(android_id)) {
                UUID uuid = UUID.randomUUID();
                HiLog.d("getAndroidId_uuid: " + uuid);
                andoid_id = uuid.toString().replace("-", "");
                editor.putString("AndroidId", andoid_id);
                // The id and its marker are committed separately, id first. If the process stops
                // between the two commits, the id is left without a marker, and the last branch
                // below then tries to replace it with the system id.
                editor.commit();
                editor.putString("AndroidIdCache", "UUID");
                editor.commit();
            } else {
                andoid_id = android_id;
                editor.putString("AndroidId", andoid_id);
                editor.commit();
                editor.putString("AndroidIdCache", "DEVICE");
                editor.commit();
            }
        } else if ("DEVICE".equals(androidIdCache)) {
            if (androidId.equals("0000000000000000")) {
                String android_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (android_id == null || "".equals(android_id)) {
                    andoid_id = androidId;
                } else {
                    andoid_id = android_id;
                    editor.putString("AndroidId", andoid_id);
                    editor.commit();
                    editor.putString("AndroidIdCache", "DEVICE");
                    editor.commit();
                }
            } else {
                andoid_id = androidId;
            }
        } else {
            // the cached value is not a device id yet, try to replace it with one
            String android_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // While the system still gives nothing, the stored value (for example the saved UUID)
            // keeps being returned, so the id stays the same across calls.
            if (android_id == null || "".equals(android_id)) {
                andoid_id = androidId;
            } else {
                andoid_id = android_id;
                editor.putString("AndroidId", andoid_id);
                editor.commit();
                editor.putString("AndroidIdCache", "DEVICE");
                editor.commit();
            }
        }
        return andoid_id;
    }

    public static String getVersionName(Context context) {
        // Stays "" when the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getDeviceBrand() {
        // Joining with "" turns a null field into the text "null" instead of returning null.
        return "" + android.os.Build.BRAND;
    }

    public static String getSystemModel() {
        return "" + android.os.Build.MODEL;
    }

    public static String getSystemVersion() {
        return "" + android.os.Build.VERSION.RELEASE;
    }

    /**
     * 判断是否为华为系统
     */
    public static boolean isHarmonyOS() {
        try {
            // The result depends only on whether this class can be loaded in the running process.
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a key that is absent or not a string, so callers
            // can get null as well as "".
            value = ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 通过读取网卡信息，获取Mac地址
     */
    public static String getMacAddress(Context context) {
        // Kept only when the wlan0 read fails and the WifiManager call then throws
        // NullPointerException.
        String marAddress = "02:00:00:00:00:00";
        try {
            // A missing interface or a null hardware address throws here, which sends control to
            // the WifiManager fallback. Each byte becomes two uppercase hex digits and a colon;
            // for example, 0x0A, 0xFF becomes "0A:FF:".
            NetworkInterface wlan0 = NetworkInterface.getByName("wlan0");
            byte[] hardwareAddress = wlan0.getHardwareAddress();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte addressByte : hardwareAddress) {
                stringBuilder.append(String.format("%02X:", addressByte));
            }
            // Drops the trailing colon, so "0A:FF:" becomes "0A:FF"; an empty hardware address
            // gives "" instead of the default.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            marAddress = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback through the WifiManager connection info. Only NullPointerException is
            // caught here.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            try {
                marAddress = wifiManager.getConnectionInfo().getMacAddress();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
        }
        return marAddress;
    }
}
