/*
 * Mutable holder for device properties, all stored as strings except the int result. Each string
 * starts as "", except touchlink_support, which starts as "1". Getters return what was stored, and
 * setters accept any value, including null. isNewUi is the only derived value: it is true exactly
 * when ui_version is non-null and non-empty. So a fresh instance reports false until setUi_version
 * stores some non-empty text.
 */
package com.lanmerix.soft.common.utils.wifi;

import android.text.TextUtils;

public class RouteCModel {

    private String https = "";
    private String api_ver = "";

    private String modelType = "";
    private String meshMode = "";
    private String model = "";
    private String deviceName = "";
    private String language = "";
    private String ip = "";
    private String fw_ver = "";
    private String wifiBand = "";
    private String ssid = "";
    private String mac_lan = "";
    private String userInit = "";
    private String fixRegion = "";
    private String wanStatus = "";
    private String internetStatus = "";
    private String touchLinkEn = "";
    /**
     * Stored and returned as given; nothing here reads or transforms it.
     */
    private String key = "";
    private String ui_version = "";
    /**
     * The only string with a non-empty default. A new instance reports "1" until
     * setTouchlink_support overwrites it, including with null or "".
     */
    private String touchlink_support = "1";
    /**
     * Primitive, so it reads 0 until setResult is called.
     */
    private int result;

    /**
     * No setter in this class checks its argument, so the "" defaults hold only until a caller
     * passes null or another value.
     */
    public String getTouchlink_support() {
        return touchlink_support;
    }

    public void setTouchlink_support(String touchlink_support) {
        this.touchlink_support = touchlink_support;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getHttps() {
        return https;
    }

    public void setHttps(String https) {
        this.https = https;
    }

    public String getApi_ver() {
        return api_ver;
    }

    public void setApi_ver(String api_ver) {
        this.api_ver = api_ver;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getMeshMode() {
        return meshMode;
    }

    public void setMeshMode(String meshMode) {
        this.meshMode = meshMode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getFw_ver() {
        return fw_ver;
    }

    public void setFw_ver(String fw_ver) {
        this.fw_ver = fw_ver;
    }

    public String getWifiBand() {
        return wifiBand;
    }

    public void setWifiBand(String wifiBand) {
        this.wifiBand = wifiBand;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMac_lan() {
        return mac_lan;
    }

    public void setMac_lan(String mac_lan) {
        this.mac_lan = mac_lan;
    }

    public String getUserInit() {
        return userInit;
    }

    public void setUserInit(String userInit) {
        this.userInit = userInit;
    }

    public String getFixRegion() {
        return fixRegion;
    }

    public void setFixRegion(String fixRegion) {
        this.fixRegion = fixRegion;
    }

    public String getWanStatus() {
        return wanStatus;
    }

    public void setWanStatus(String wanStatus) {
        this.wanStatus = wanStatus;
    }

    public String getInternetStatus() {
        return internetStatus;
    }

    public void setInternetStatus(String internetStatus) {
        this.internetStatus = internetStatus;
    }

    public String getTouchLinkEn() {
        return touchLinkEn;
    }

    public void setTouchLinkEn(String touchLinkEn) {
        this.touchLinkEn = touchLinkEn;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUi_version() {
        return ui_version;
    }

    public void setUi_version(String ui_version) {
        this.ui_version = ui_version;
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty. The default "" gives
     * false, setUi_version(null) gives false, and any other text, even "0" or a single space,
     * gives true. The content of the version is never compared.
     */
    public boolean isNewUi() {
        return !TextUtils.isEmpty(ui_version);
    }
}
