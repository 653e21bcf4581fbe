/*
 * A router status snapshot: timestamps, WAN state and settings, WAN speeds and byte totals,
 * per-band Wi-Fi client counts, nested device details and the list of connected clients. The
 * @SerializedName import shows Gson maps it from JSON by field name, with one annotated exception.
 */
package com.lanmerix.soft.route_new.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStatusBean {

    /**
     * when and currentLocalTime are kept as the raw strings received; no date parsing happens
     * here.
     */
    private String when;
    private String currentLocalTime;
    private int wanState;
    /**
     * WanSettingBean declares no fields, so Gson fills an empty instance and drops whatever keys
     * the WAN settings object carries.
     */
    private WanSettingBean wanSetting;
    /**
     * Plain int fields, but the running byte totals are longs: they pass 2147483647 (2 GB), and
     * Gson fails the whole parse on a number too big for its field.
     */
    private int wanDlSpeed;
    private int wanUpSpeed;
    private long wanDlBytes;
    private long wanUpBytes;
    /**
     * Client counts for the 2.4 GHz, 5 GHz and guest Wi-Fi networks.
     */
    private int wifi24gClient;
    private int wifi5gClient;
    private int wifiGuestClient;
    /**
     * Refers to the nested GetStatusBean.DeviceBean below, not
     * com.lanmerix.soft.route_new.bean.DeviceBean. The two have different fields.
     */
    private DeviceBean device;
    /**
     * Left null when the key is absent from the input, so callers of getDeviceList must handle
     * null as well as an empty list.
     */
    private List<DeviceListBean> deviceList;

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public String getCurrentLocalTime() {
        return currentLocalTime;
    }

    public void setCurrentLocalTime(String currentLocalTime) {
        this.currentLocalTime = currentLocalTime;
    }

    public int getWanState() {
        return wanState;
    }

    public void setWanState(int wanState) {
        this.wanState = wanState;
    }

    public WanSettingBean getWanSetting() {
        return wanSetting;
    }

    public void setWanSetting(WanSettingBean wanSetting) {
        this.wanSetting = wanSetting;
    }

    public int getWanDlSpeed() {
        return wanDlSpeed;
    }

    public void setWanDlSpeed(int wanDlSpeed) {
        this.wanDlSpeed = wanDlSpeed;
    }

    public int getWanUpSpeed() {
        return wanUpSpeed;
    }

    public void setWanUpSpeed(int wanUpSpeed) {
        this.wanUpSpeed = wanUpSpeed;
    }

    public long getWanDlBytes() {
        return wanDlBytes;
    }

    public void setWanDlBytes(long wanDlBytes) {
        this.wanDlBytes = wanDlBytes;
    }

    public long getWanUpBytes() {
        return wanUpBytes;
    }

    public void setWanUpBytes(long wanUpBytes) {
        this.wanUpBytes = wanUpBytes;
    }

    public int getWifi24gClient() {
        return wifi24gClient;
    }

    public void setWifi24gClient(int wifi24gClient) {
        this.wifi24gClient = wifi24gClient;
    }

    public int getWifi5gClient() {
        return wifi5gClient;
    }

    public void setWifi5gClient(int wifi5gClient) {
        this.wifi5gClient = wifi5gClient;
    }

    public int getWifiGuestClient() {
        return wifiGuestClient;
    }

    public void setWifiGuestClient(int wifiGuestClient) {
        this.wifiGuestClient = wifiGuestClient;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * An empty placeholder type for the wanSetting object; add fields here to keep any of its
     * values.
     */
    public static class WanSettingBean {
    }

    public static class DeviceBean {

        /**
         * The capitalised names have to match the JSON keys exactly, since Gson matches field
         * names case-sensitively.
         */
        private String HardwareVersion;
        private String ModelName;
        /**
         * Uptime is a String, so any number sent for it is kept as text and not converted.
         */
        private String Uptime;
        private String SerialNumber;
        private String SpecVersion;
        private String SoftwareVersion;
        private String Name;
        private String Mac;
        private String ProvisioningCode;

        public String getHardwareVersion() {
            return HardwareVersion;
        }

        public void setHardwareVersion(String HardwareVersion) {
            this.HardwareVersion = HardwareVersion;
        }

        public String getModelName() {
            return ModelName;
        }

        public void setModelName(String ModelName) {
            this.ModelName = ModelName;
        }

        public String getUptime() {
            return Uptime;
        }

        public void setUptime(String Uptime) {
            this.Uptime = Uptime;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public void setSerialNumber(String SerialNumber) {
            this.SerialNumber = SerialNumber;
        }

        public String getSpecVersion() {
            return SpecVersion;
        }

        public void setSpecVersion(String SpecVersion) {
            this.SpecVersion = SpecVersion;
        }

        public String getSoftwareVersion() {
            return SoftwareVersion;
        }

        public void setSoftwareVersion(String SoftwareVersion) {
            this.SoftwareVersion = SoftwareVersion;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getMac() {
            return Mac;
        }

        public void setMac(String Mac) {
            this.Mac = Mac;
        }

        public String getProvisioningCode() {
            return ProvisioningCode;
        }

        public void setProvisioningCode(String ProvisioningCode) {
            this.ProvisioningCode = ProvisioningCode;
        }
    }

    /**
     * One connected client: IP, host name, MAC, the interface it uses and how long it has been
     * connected, all as Strings.
     */
    public static class DeviceListBean {

        private String ipAddress;
        private String hostName;
        private String macAddress;
        /**
         * "interface" is a Java keyword and cannot be a field name, so the annotation maps that
         * JSON key onto interfaceX.
         */
        @SerializedName("interface")
        private String interfaceX;
        private String connectedTime;

        public String getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public String getInterfaceX() {
            return interfaceX;
        }

        public void setInterfaceX(String interfaceX) {
            this.interfaceX = interfaceX;
        }

        public String getConnectedTime() {
            return connectedTime;
        }

        public void setConnectedTime(String connectedTime) {
            this.connectedTime = connectedTime;
        }
    }
}
