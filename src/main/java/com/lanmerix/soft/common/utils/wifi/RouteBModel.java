/*
 * Mutable settings holder that mixes public fields (SSID, IP, password, random, flag) with private
 * URL and setting strings behind getters and setters. Every string starts as "" except httpUrl,
 * which starts as "http", so a fresh instance never returns null from a getter until a setter
 * stores null. Some accessors are aliases: getSsid and setSsid read and write the public wif_ssid,
 * and getWifi_ip reads the public wifi_ip. Code can change these values through the field or the
 * method, and both paths see the same value.
 */
package com.lanmerix.soft.common.utils.wifi;

public class RouteBModel {

    /**
     * Public and unguarded, so any caller can assign directly, bypassing setters; the
     * getSsid/setSsid pair operates on this same field.
     */
    public String wif_ssid = "";
    public String wifi_ip = "";
    public String password = "";
    public String random = "";
    /**
     * No initializer, so it is 0 until assigned.
     */
    public int flag;
    private String liveSetting = "";
    private String appLogin = "";
    private String setPwd = "";

    private String ver = "";
    private String homeUrl = "";
    private String wizardUrl = "";
    private String wifiUrl = "";
    private String ledUrl = "";
    private String statusUrl = "";
    private String setUpUrl = "";
    private String initUrl = "";
    private String mac = "";


    /**
     * Unlike the other strings, this does not default to empty; it holds the literal "http" until
     * setHttpUrl replaces it.
     */
    private String httpUrl = "http";

    /**
     * The method name differs from the field it reads (wif_ssid), so a search for the field name
     * alone misses these accessors.
     */
    public String getSsid() {
        return wif_ssid;
    }

    public void setSsid(String ssid) {
        this.wif_ssid = ssid;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    /**
     * Declared among the methods, not with the other fields; false until setInit(true).
     */
    private boolean isInit;

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getWizardUrl() {
        return wizardUrl;
    }

    public void setWizardUrl(String wizardUrl) {
        this.wizardUrl = wizardUrl;
    }

    public String getWifiUrl() {
        return wifiUrl;
    }

    public void setWifiUrl(String wifiUrl) {
        this.wifiUrl = wifiUrl;
    }

    public String getLedUrl() {
        return ledUrl;
    }

    public void setLedUrl(String ledUrl) {
        this.ledUrl = ledUrl;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public String getSetUpUrl() {
        return setUpUrl;
    }

    public void setSetUpUrl(String setUpUrl) {
        this.setUpUrl = setUpUrl;
    }

    public String getLiveSetting() {
        return liveSetting;
    }

    public void setLiveSetting(String liveSetting) {
        this.liveSetting = liveSetting;
    }

    public String getAppLogin() {
        return appLogin;
    }

    public void setAppLogin(String appLogin) {
        this.appLogin = appLogin;
    }

    public String getSetPwd() {
        return setPwd;
    }

    public void setSetPwd(String setPwd) {
        this.setPwd = setPwd;
    }

    public String getInitUrl() {
        return initUrl;
    }

    public void setInitUrl(String initUrl) {
        this.initUrl = initUrl;
    }

    /**
     * Returns the public wifi_ip field, which callers may also have written directly.
     */
    public String getWifi_ip() {
        return wifi_ip;
    }

    public void setWifi_ip(String wifi_ip) {
        this.wifi_ip = wifi_ip;
    }
}
