/*
 * Static bridge between the C# Unity side and the Android activity. The request methods in the
 * first half log their name and then pass their arguments to MasterActivity.currMasterActivity.
 * The On* methods after the divider run on the SDK side and relay results to the stored
 * IMianYouSdkUnityBridger. Before relaying, they replace null strings with "" and null arrays with
 * empty arrays. Init is a two-way handshake: InitCallback and OnInit share flags under the class
 * lock, so the init result reaches Unity whichever of the two runs first.
 */
package com.example.mianyousdkbridger;

import android.util.Log;

//用于和cs交互的类，cs端只能调用这里提供的函数
public class MianYouSdkAndroidBridger {
    /**
     * Set by InitCallback; every On* relay reads it to reach the C# side.
     */
    protected static IMianYouSdkUnityBridger __MianYouSdkUnityBridger;

    /**
     * Set by InitCallback; OnInit reads it to decide whether to forward its result now or leave it
     * to be replayed.
     */
    public static boolean IsUnityInited;
    /**
     * Set by OnInit; InitCallback reads it to replay a result that arrived before Unity
     * registered.
     */
    public static boolean IsSDKInited;

    /**
     * Cached OnInit result, kept so a later InitCallback can still deliver it.
     */
    public static boolean InitState;
    public static int InitStateCode;

    /**
     * Each entry and callback method logs its own name through here under the tag "MianYouSdk".
     */
    protected static void LogPrint(String tag,String message){
        Log.d(tag,message);
    }

    //初始化
    public static synchronized void InitCallback(IMianYouSdkUnityBridger unityCallBack) {
        // Synchronized with OnInit, so the flag reads and writes of the two cannot interleave.
        // Example: OnInit(true, 0) runs first and sets IsSDKInited. A later InitCallback sees that
        // flag and calls unityCallBack.OnInit(true, 0) right away.
        LogPrint("MianYouSdk","Init");
        // The bridger is stored before the flag is raised, so by the time OnInit sees
        // IsUnityInited the field is already set.
        __MianYouSdkUnityBridger = unityCallBack;
        IsUnityInited = true;

        if(IsSDKInited)
            unityCallBack.OnInit(InitState,InitStateCode);
    }

    /**
     * Like the other request methods here, it only logs and delegates to the activity held in
     * MasterActivity.currMasterActivity.
     */
    public static void Exit() {
        LogPrint("MianYouSdk","Exit");
        MasterActivity.currMasterActivity.Exit();
    }
    //继承实体点击返回键
    public static void onBackPressed(){
        LogPrint("MianYouSdk","onBackPressed");
        MasterActivity.currMasterActivity.onBackPressed();
    }

    /**
     * Returns the activity's value for key unchanged to the C# side.
     */
    public static String GetGameConfigValue(String key){
        LogPrint("MianYouSdk","GetGameConfigValue");

        return MasterActivity.currMasterActivity.GetGameConfigValue(key);
    }

    //登录
    public static void Login() {
        LogPrint("MianYouSdk","Login");
        MasterActivity.currMasterActivity.Login();
    }
    //登出
    public static void Logout() {
        LogPrint("MianYouSdk","Logout");
        MasterActivity.currMasterActivity.Logout();
    }

    public static void AccountLogout() {
        LogPrint("MianYouSdk","AccountLogout");
        MasterActivity.currMasterActivity.AccountLogout();
    }

    /**
     * All twelve role and server fields pass through in the same order; no null replacement
     * happens on this outgoing path.
     */
    public static void SetGameData(int type,String serverId,String serverName,
                                   String roleId,String roleName,String roleType,String level,String party,String vip,String diamondNum,
                                   long roleCreateTime,long roleChangeTime){
        LogPrint("MianYouSdk","SetGameData");

        MasterActivity.currMasterActivity.SetGameData(type,serverId,serverName,roleId,roleName,roleType,level,party,vip,diamondNum,
                roleCreateTime,roleChangeTime);
    }

    //验证用户
    public static void ValidUser(String serverId, int validUserType) {
        LogPrint("MianYouSdk","ValidUser");
        MasterActivity.currMasterActivity.ValidUser(serverId, validUserType);
    }

    /**
     * The activity's answer is returned to C# as is.
     */
    public static boolean IsReview() {
        LogPrint("MianYouSdk","IsReview");
        return MasterActivity.currMasterActivity.IsReview();
    }
    public static void Pay(String price, String extendInfo, String productId, String productName) {
        LogPrint("MianYouSdk","Pay");
        MasterActivity.currMasterActivity.Pay(price, extendInfo, productId, productName);
    }

    public static void GetCertificationInfo() {
        LogPrint("MianYouSdk","GetCertificationInfo");
        MasterActivity.currMasterActivity.GetCertificationInfo();
    }

    public static boolean IsRealAuth() {
        LogPrint("MianYouSdk","IsRealAuth");
        return MasterActivity.currMasterActivity.IsRealAuth();
    }
    public static void ShowCertification() {
        LogPrint("MianYouSdk","ShowCertification");
        MasterActivity.currMasterActivity.ShowCertification();
    }
    /**
     * y is handed unchanged to the activity's ShowBanner.
     */
    public static void ShowBanner(int y) {
        LogPrint("MianYouSdk","ShowBanner");
        MasterActivity.currMasterActivity.ShowBanner(y);
    }
    public static void ShowUnifiedAD() {
        LogPrint("MianYouSdk","ShowUnifiedAD");
        MasterActivity.currMasterActivity.ShowUnifiedAD();
    }
    public static void ShowRewardVideo() {
        LogPrint("MianYouSdk","ShowRewardVideo");
        MasterActivity.currMasterActivity.ShowRewardVideo();
    }
    public static void ShowFullScreenVideo() {
        LogPrint("MianYouSdk","ShowFullScreenVideo");
        MasterActivity.currMasterActivity.ShowFullScreenVideo();
    }
    public static void ShowDrawFeed() {
        LogPrint("MianYouSdk","ShowDrawFeed");
        MasterActivity.currMasterActivity.ShowDrawFeed();
    }
    public static void ShowPersonalCenter() {
        LogPrint("MianYouSdk","ShowPersonalCenter");
        MasterActivity.currMasterActivity.ShowPersonalCenter();
    }

    public static void ShowPackageCenter() {
        LogPrint("MianYouSdk","ShowPackageCenter");
        MasterActivity.currMasterActivity.ShowPackageCenter();
    }

    public static void ShowServiceCenter() {
        LogPrint("MianYouSdk","ShowServiceCenter");
        MasterActivity.currMasterActivity.ShowServiceCenter();
    }

    /**
     * methodKey and methodData pass through as given; the matching OnExtendMethodResult normalises
     * them on the way back.
     */
    public static void ExtendMethod(String methodName,String[] methodKey,String[] methodData){
        LogPrint("MianYouSdk","ExtendMethod");
        MasterActivity.currMasterActivity.ExtendMethod(methodName,methodKey,methodData);
    }

    public static void OpenPersonalCenter(String roleId,String nickName,String faceImage){
        LogPrint("MianYouSdk","OpenPersonalCenter");
        MasterActivity.currMasterActivity.OpenPersonalCenter(roleId,nickName,faceImage);
    }

    public static void ClearWebCache(){
        LogPrint("MianYouSdk","ClearWebCache");
        MasterActivity.currMasterActivity.ClearWebCache();
    }


     //=================================================分割线=================================================
    //=================================================分割线=================================================
    //=================================================分割线=================================================





    public static synchronized void OnInit(boolean isSuccess,int extendCode) {
        // Called when SDK init finishes. It records the result and raises the flag under the class
        // lock, then forwards the result only if Unity has already registered; otherwise
        // InitCallback replays it later.
        LogPrint("MianYouSdk","OnInit");
        IsSDKInited = true;

        InitState = isSuccess;
        InitStateCode = extendCode;

        // Checking IsUnityInited is enough here, because InitCallback sets it together with the
        // bridger under the same lock.
        if(IsUnityInited)
            __MianYouSdkUnityBridger.OnInit(isSuccess,extendCode);

    }
    /**
     * Null strings become "" so the C# side always receives non-null values; isSuccess passes
     * through unchanged.
     */
    public static void OnLogin(boolean isSuccess,String username, String sessionId, String token){
        LogPrint("MianYouSdk","OnLogin");
        if(null == username){
            username = "";
        }
        if(null == sessionId){
            sessionId = "";
        }
        if(null == token){
            token = "";
        }
        __MianYouSdkUnityBridger.OnLogin(isSuccess,username,sessionId,token);
    }

    public static void OnLogout() {
        LogPrint("MianYouSdk","OnLogout");
        __MianYouSdkUnityBridger.OnLogout();
    }

    public static void OnAccountLogout() {
        LogPrint("MianYouSdk","OnAccountLogout");
        __MianYouSdkUnityBridger.OnAccountLogout();
    }
    /**
     * All four strings get the same null-to-"" treatment before the pay-in-progress event is
     * relayed.
     */
    public static void OnPaying(String money, String extendInfo, String productId, String productName) {
        LogPrint("MianYouSdk","OnPaying");

        if(null == money)
            money = "";

        if(null == extendInfo)
            extendInfo = "";

        if(null == productId)
            productId = "";

        if(null == productName)
            productName = "";

        __MianYouSdkUnityBridger.OnPaying(money, extendInfo, productId, productName);
    }

    /**
     * extendCode passes through untouched; only the five string arguments are replaced with ""
     * when null.
     */
    public static void OnPaySuccess(String money, String extendInfo, String productId, String productName, int extendCode, String extendData) {
        LogPrint("MianYouSdk","OnPaySucces");

        if(null == money)
            money = "";
        if(null == extendInfo)
            extendInfo = "";
        if(null == productId)
            productId = "";
        if(null == productName)
            productName = "";
        if(null == extendData)
            extendData = "";

        __MianYouSdkUnityBridger.OnPaySuccess(money, extendInfo, productId, productName, extendCode, extendData);
    }
    /**
     * Mirrors OnPaySuccess, with the same null handling, but relays to OnPayFail.
     */
    public static void OnPayFail(String money, String extendInfo, String productId, String productName, int extendCode, String extendData) {
        LogPrint("MianYouSdk","OnPayFail");

        if(null == money)
            money = "";
        if(null == extendInfo)
            extendInfo = "";
        if(null == productId)
            productId = "";
        if(null == productName)
            productName = "";
        if(null == extendData)
            extendData = "";

        __MianYouSdkUnityBridger.OnPayFail(money, extendInfo, productId, productName, extendCode, extendData);
    }
    /**
     * isAdult and age pass through as ints; only data is defaulted to "".
     */
    public static void OnGetCertificationInfo(int isAdult,int age,String data) {
        LogPrint("MianYouSdk","OnGetCertificationInfo");

        if(null == data){
            data = "";
        }
        __MianYouSdkUnityBridger.OnGetCertificationInfo(isAdult, age, data);
    }
    /**
     * isRealAuth passes through unchanged; a null ageGroup becomes "".
     */
    public static void OnCertification(int isRealAuth,String ageGroup) {
        LogPrint("MianYouSdk","OnCertification");

        if(null == ageGroup)
            ageGroup = "";
        __MianYouSdkUnityBridger.OnCertification(isRealAuth, ageGroup);
    }
    public static void OnExit(boolean isUserExit, String extendData) {
        LogPrint("MianYouSdk","OnExit");

        if(null == extendData)
            extendData = "";
        __MianYouSdkUnityBridger.OnExit(isUserExit, extendData);
    }
    /**
     * isRewardOk passes through unchanged; a null extendData becomes "".
     */
    public static void OnRewardVideoResult(int isRewardOk, String extendData) {
        LogPrint("MianYouSdk","OnRewardVideoResult");

        if(null == extendData)
            extendData = "";
        __MianYouSdkUnityBridger.OnRewardVideoResult(isRewardOk, extendData);
    }
    public static void OnRewardVideoClose(String extendData) {
        LogPrint("MianYouSdk","OnRewardVideoClose");

        if(null == extendData)
            extendData = "";
        __MianYouSdkUnityBridger.OnRewardVideoClose(extendData);
    }

    public static void OnRewardVideoError(int errCode,String extendData){
        LogPrint("MianYouSdk","OnRewardVideoError");

        if(null == extendData)
            extendData = "";
        __MianYouSdkUnityBridger.OnRewardVideoError(errCode,extendData);
    }

    /**
     * Null arrays become zero-length String arrays rather than "", so the receiving side still
     * gets array values. The lengths of the two arrays are not compared.
     */
    public static void OnExtendMethodResult(String methodName,String[] methodKey,String[] methodData,int result,String extendData){
        LogPrint("MianYouSdk","OnExtendMethodResult");
        if(null == methodName)
            methodName = "";
        if(null == methodKey)
            methodKey = new String[0];
        if(null == methodData)
            methodData = new String[0];
        if(null == extendData)
            extendData = "";
        __MianYouSdkUnityBridger.OnExtendMethodResult(methodName,methodKey,methodData,result,extendData);
    }

    /**
     * result passes through unchanged; a null extendData becomes "".
     */
    public static void OnOpenPersonalCenter(int result,String extendData){
        LogPrint("MianYouSdk","OnOpenPersonalCenter");
        if(null == extendData)
            extendData = "";
        __MianYouSdkUnityBridger.OnOpenPersonalCenter(result,extendData);
    }
}
