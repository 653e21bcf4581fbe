package com.lanmerix.soft.common.utils.wifi;

/**
 * Reply of the router's Login API when it succeeds (result 1): the device's cloud identity. The
 * same bean carries a device read from the table or a share when it is bound to the account.
 */
public class LoginWavlinkBean {

    private String uuid;
    private String provision_key;
    private String provision_seed;
    private String device_password;
    private String device_name;
    private String device_mac;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProvision_key() {
        return provision_key;
    }

    public void setProvision_key(String provision_key) {
        this.provision_key = provision_key;
    }

    public String getProvision_seed() {
        return provision_seed;
    }

    public void setProvision_seed(String provision_seed) {
        this.provision_seed = provision_seed;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }
}
