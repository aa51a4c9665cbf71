/*
 * Holds one process-wide set of settings supplied by the integrating game, plus device details
 * that other SDK code reads back, such as the parameters built in BaseRequest. The single instance
 * is created on the first getInstance call and kept in a static field. Setters overwrite fields in
 * place, so anything read before a setter runs sees the defaults. Strings default to empty, except
 * the OAID and tracking id, which default to "0". Debug mode starts on.
 */
package com.dalverex.Jp.config;

/**
 * @Description 接入方提供的配置
 */
public class SdkConfig {
    /**
     * BaseRequest sends this unchanged as the sdkVersion parameter. It is a static constant, not
     * part of the instance state, so no setter changes it.
     */
    public static final String SDK_VERSION = "1.7.8";

    /**
     * Set by getInstance and never cleared, so later calls keep returning the same object.
     */
    private static SdkConfig instance;

    /**
     * Starts true, so debug stays on until setDebug(false) is called.
     */
    private boolean isDebug = true;

    private String gameId = "";
    private String clientSecret = "";

    private String tapClientId = "";
    private String tapClientToken = "";

    private String macAddress = "";
    private String versionName = "";
    private String androidId = "";
    private String systemModel = "";
    private String deviceBrand = "";
    private String systemVersion = "";

    /**
     * Defaults to "0" rather than empty, unlike most device strings; BaseRequest sends it as the
     * oaid parameter.
     */
    private String OAID = "0";

    private String trackingDeviceId = "0";

    /**
     * Private, so instances come only from getInstance.
     */
    private SdkConfig() {

    }

    /**
     * Builds the instance only when the field is still null; every call after that returns the
     * object built the first time.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getGameId() {
        return gameId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getOAID() {
        return OAID;
    }

    public String getSystemModel() {
        return systemModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getTapClientId() {
        return tapClientId;
    }

    public String getTapClientToken() {
        return tapClientToken;
    }

    public String getTrackingDeviceId() {
        return trackingDeviceId;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Stores whatever it is given, including null or empty; the "0" default is not restored once
     * overwritten.
     */
    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setTapClientId(String tapClientId) {
        this.tapClientId = tapClientId;
    }

    public void setTapClientToken(String tapClientToken) {
        this.tapClientToken = tapClientToken;
    }

    public void setTrackingDeviceId(String trackingDeviceId) {
        this.trackingDeviceId = trackingDeviceId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Lists every instance field in declaration order; the static SDK_VERSION is not included.
     */
    @Override
    public String toString() {
        return "SdkConfig >>> { " +
                "isDebug = " + isDebug +
                ", gameId = " + gameId +
                ", clientSecret = " + clientSecret +
                ", tapClientId = " + tapClientId +
                ", tapClientToken = " + tapClientToken +
                ", macAddress = " + macAddress +
                ", versionName = " + versionName +
                ", androidId = " + androidId +
                ", systemModel = " + systemModel +
                ", deviceBrand = " + deviceBrand +
                ", systemVersion = " + systemVersion +
                ", OAID = " + OAID +
                ", trackingDeviceId = " + trackingDeviceId +
                " }";
    }
}
