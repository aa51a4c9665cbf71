/*
 * Declares the callbacks through which SDK results reach the Unity side: initialisation, login,
 * logout and account deletion, payment outcomes, certification, reward-video events, exit,
 * personal center and generic extension calls, each passing its result as plain strings, ints and
 * booleans.
 */
package com.example.mianyousdkbridger;

public interface IMianYouSdkUnityBridger {

    void OnPayFail(String money, String extendInfo, String productid, String productname, int status, String msg);

    void OnPaying(final String money, final String extendInfo, final String productid, final String productname);

    void OnPaySuccess(String money, String extendInfo, String productid, String productname, int status, String msg);

    void OnGetCertificationInfo(int isAdult, int age, String info);

    void OnAccountLogout();

    void OnCertification(int code, String message);

    void OnExit(boolean success, String message);

    void OnInit(final boolean success, final int status);

    void OnRewardVideoClose(String msg);

    void OnRewardVideoError(int code, String message);

    void OnRewardVideoResult(int code, String message);

    void OnLogin(final boolean success, final String username, final String sessionId, final String token);

    void OnOpenPersonalCenter(int code, String msg);

    void OnLogout();

    /**
     * Hands back the method name and both parallel parameter arrays of the request along with the
     * result code and response text.
     */
    void OnExtendMethodResult(String methodName, String[] paramNames, String[] paramValues, int code, String resp);

}
