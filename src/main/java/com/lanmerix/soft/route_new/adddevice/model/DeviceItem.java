/*
 * A plain holder filled by one setter per column; the string fields stay null until they are set.
 */
package com.lanmerix.soft.route_new.adddevice.model;

/**
 * A stored device as DbUtil reads it from the deviceList table.
 */
public class DeviceItem {
    private String deviceUID;
    private String loginId;
    private String loginPassword;
    private String SSID;
    /**
     * This is a primitive int, so a row whose setter never ran reads 0 rather than null.
     */
    private int networkId;

    public void setDeviceUID(String deviceUID) {
        this.deviceUID = deviceUID;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }
}
