package com.lanmerix.soft.common.utils.wifi;

import android.content.Context;
import android.text.TextUtils;

/**
 * Holds what is known about the router the phone is on: the models read from it, its login key
 * and bind reply, and the flags of the last checks. The model getters never return null: a model
 * that is not loaded (or was set to null) reads as an empty one, which is then kept.
 */
public class DeviceManager {

    private static DeviceManager instance;

    private RouteBModel routeBModel;
    private RouteCModel routeCModel;
    private WifiApi wifiApi;
    private LoginWavlinkBean loginWavlinkBean;
    private LoginKey loginKey;

    /**
     * The router answered the RouteB probe as a device that is not set up yet.
     */
    private boolean newDevice;
    /**
     * The router answered the RouteC info API (bSuccessful) or the RouteB probe
     * (bSuccessfulMeshgo).
     */
    private boolean bSuccessful;
    private boolean bSuccessfulMeshgo;
    /**
     * The cloud handshake (service code and session key) is done.
     */
    private boolean bHandshake;

    private DeviceManager() {
    }

    public static DeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public RouteBModel getRouteBModel() {
        if (routeBModel == null) {
            routeBModel = new RouteBModel();
        }
        return routeBModel;
    }

    public void setRouteBModel(RouteBModel routeBModel) {
        this.routeBModel = routeBModel;
    }

    public RouteCModel getRouteCModel() {
        if (routeCModel == null) {
            routeCModel = new RouteCModel();
        }
        return routeCModel;
    }

    public void setRouteCModel(RouteCModel routeCModel) {
        this.routeCModel = routeCModel;
    }

    public WifiApi getWifiApi() {
        if (wifiApi == null) {
            wifiApi = new WifiApi();
        }
        return wifiApi;
    }

    public void setWifiApi(WifiApi wifiApi) {
        this.wifiApi = wifiApi;
    }

    /**
     * The reply of the router's Login API from the last bind; null before one succeeded.
     */
    public LoginWavlinkBean getLoginWavlinkBean() {
        return loginWavlinkBean;
    }

    public void setLoginWavlinkBean(LoginWavlinkBean loginWavlinkBean) {
        this.loginWavlinkBean = loginWavlinkBean;
    }

    public void setLoginKey(LoginKey loginKey) {
        this.loginKey = loginKey;
    }

    public boolean isNewDevice() {
        return newDevice;
    }

    public void setNewDevice(boolean newDevice) {
        this.newDevice = newDevice;
    }

    public boolean isbSuccessful() {
        return bSuccessful;
    }

    public void setbSuccessful(boolean bSuccessful) {
        this.bSuccessful = bSuccessful;
    }

    public boolean isbSuccessfulMeshgo() {
        return bSuccessfulMeshgo;
    }

    public void setbSuccessfulMeshgo(boolean bSuccessfulMeshgo) {
        this.bSuccessfulMeshgo = bSuccessfulMeshgo;
    }

    public boolean isbHandshake() {
        return bHandshake;
    }

    public void setbHandshake(boolean bHandshake) {
        this.bHandshake = bHandshake;
    }

    /**
     * The phone reached the router it is on, by either probe.
     */
    public boolean isLinkToWifiSuccess() {
        return bSuccessful || bSuccessfulMeshgo;
    }

    /**
     * The RouteB model must be read again before a MeshGo login, because the last probe did not
     * succeed.
     */
    public boolean isNeedReloadData() {
        return !bSuccessfulMeshgo;
    }

    /**
     * A MeshGo router that also reported a cloud (RouteC) model: one with a LAN MAC is held.
     */
    public boolean isbCloudMeshGo() {
        return routeCModel != null && !TextUtils.isEmpty(routeCModel.getMac_lan());
    }
}
