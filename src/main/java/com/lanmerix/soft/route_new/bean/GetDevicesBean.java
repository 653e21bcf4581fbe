/*
 * Holds one device entry from a device list: service and user keys, device uuid, key and name,
 * provisioning key and seed, MAC and password, all as Strings.
 * FragmentSubDeviceList.getRouteCModelFromGET_DEVICES reads device_uuid from the list of these
 * held by BaseApplication.
 */
package com.lanmerix.soft.route_new.bean;

import android.text.TextUtils;

public class GetDevicesBean {

    private String service_code;

    /**
     * The accessors for device_uuid sit above their field; Java allows members in any order.
     */
    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    private String user_key;
    private String device_uuid;
    private String device_key;
    private String device_name;
    private String provision_key;
    private String provision_seed;
    private String mac;
    private String password;

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public String getDevice_key() {
        return device_key;
    }

    public void setDevice_key(String device_key) {
        this.device_key = device_key;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPassword() {
        // TextUtils.isEmpty treats null and "" alike, so both are replaced.
        if (TextUtils.isEmpty(password)) {
            // The replacement is written back to the field, so after the first get the bean holds
            // "no_password" until setPassword changes it.
            password = "no_password";
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
