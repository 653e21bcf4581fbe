/*
 * Holds three strings (API, API_Ver, https) with no initializers, so each getter returns null
 * until its setter runs. There is no other logic.
 */
package com.lanmerix.soft.common.utils.wifi;

public class WifiApi {
    private String API;
    private String API_Ver;
    private String https;

    public String getAPI_Ver() {
        return API_Ver;
    }

    public void setAPI_Ver(String API_Ver) {
        this.API_Ver = API_Ver;
    }

    public String getAPI() {
        return API;
    }

    public void setAPI(String API) {
        this.API = API;
    }

    public String getHttps() {
        return https;
    }

    public void setHttps(String https) {
        this.https = https;
    }
}
