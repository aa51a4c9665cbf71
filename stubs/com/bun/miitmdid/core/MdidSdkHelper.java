// Stand-in for the MSA OAID SDK (not served by any registry). This machine has no vendor id
// service, so InitSdk answers 1008616 (certificate missing or invalid) until a certificate was
// accepted, and 1008612 (device not supported) after that.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    private static boolean certAccepted = false;

    /** Accepts a PEM certificate text; an empty or unreadable one is refused. */
    public static boolean InitCert(Context context, String cert) {
        certAccepted = cert != null && cert.contains("-----BEGIN CERTIFICATE-----");
        return certAccepted;
    }

    /** Nothing here waits on a vendor service, so there is no timeout to keep. */
    public static void setGlobalTimeout(long timeout) {
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return certAccepted ? 1008612 : 1008616;
    }
}
