/*
 * Plain holder for one JSON device report that Gson's @SerializedName annotations map onto Java
 * fields: an int result plus per-band (2g/5g) SSID, channel, auth mode, MAC and country values,
 * and model, brand, firmware, LAN/WAN MAC and uptime strings. No method converts or checks
 * anything. Each getter returns the stored field, and each setter overwrites it.
 */
package com.lanmerix.soft.common.utils.wifi;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    /**
     * A primitive with no initializer, so it reads 0 whenever nothing has been set, including when
     * the JSON has no result key.
     */
    private int result;
    /**
     * JSON keys such as "2g_ssid" start with a digit and cannot be Java identifiers, so the field
     * carries a _$ prefix and the annotation holds the real key. Renaming the field keeps the
     * mapping, but editing the annotation string changes which key is read.
     */
    @SerializedName("2g_ssid")
    private String _$2g_ssid;
    @SerializedName("5g_ssid")
    private String _$5g_ssid;
    @SerializedName("2g_channel")
    private String _$2g_channel;
    /**
     * Channels are kept as text, not numbers, so a non-numeric value from the device never fails
     * parsing here; callers that need an int must parse it themselves.
     */
    @SerializedName("5g_channel")
    private String _$5g_channel;
    @SerializedName("2g_authMode")
    private String _$2g_authMode;
    @SerializedName("5g_authMode")
    private String _$5g_authMode;
    @SerializedName("2g_mac")
    private String _$2g_mac;
    @SerializedName("5g_mac")
    private String _$5g_mac;
    /**
     * Fields without an annotation are matched to JSON keys by their exact field name under Gson's
     * default naming, so renaming one of them silently stops it from being filled.
     */
    private String model;
    private String brand;
    private String fw_version;
    private String lan_mac;
    private String wan_mac;
    /**
     * Stored as received, with no unit or number conversion.
     */
    private String up_time;
    /**
     * The region and code for each band are separate keys, so either can be present without the
     * other.
     */
    @SerializedName("2g_countryRegion")
    private String _$2g_countryRegion;
    @SerializedName("2g_countryCode")
    private String _$2g_countryCode;
    @SerializedName("5g_countryRegion")
    private String _$5g_countryRegion;
    @SerializedName("5g_countryCode")
    private String _$5g_countryCode;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Accessor names repeat the _$ field prefix, so callers use get_$2g_ssid rather than a
     * conventional bean name.
     */
    public String get_$2g_ssid() {
        return _$2g_ssid;
    }

    public void set_$2g_ssid(String _$2g_ssid) {
        this._$2g_ssid = _$2g_ssid;
    }

    public String get_$5g_ssid() {
        return _$5g_ssid;
    }

    public void set_$5g_ssid(String _$5g_ssid) {
        this._$5g_ssid = _$5g_ssid;
    }

    public String get_$2g_channel() {
        return _$2g_channel;
    }

    public void set_$2g_channel(String _$2g_channel) {
        this._$2g_channel = _$2g_channel;
    }

    public String get_$5g_channel() {
        return _$5g_channel;
    }

    public void set_$5g_channel(String _$5g_channel) {
        this._$5g_channel = _$5g_channel;
    }

    public String get_$2g_authMode() {
        return _$2g_authMode;
    }

    public void set_$2g_authMode(String _$2g_authMode) {
        this._$2g_authMode = _$2g_authMode;
    }

    public String get_$5g_authMode() {
        return _$5g_authMode;
    }

    public void set_$5g_authMode(String _$5g_authMode) {
        this._$5g_authMode = _$5g_authMode;
    }

    public String get_$2g_mac() {
        return _$2g_mac;
    }

    public void set_$2g_mac(String _$2g_mac) {
        this._$2g_mac = _$2g_mac;
    }

    public String get_$5g_mac() {
        return _$5g_mac;
    }

    public void set_$5g_mac(String _$5g_mac) {
        this._$5g_mac = _$5g_mac;
    }

    public String get_$2g_countryRegion() {
        return _$2g_countryRegion;
    }

    public void set_$2g_countryRegion(String _$2g_countryRegion) {
        this._$2g_countryRegion = _$2g_countryRegion;
    }

    public String get_$2g_countryCode() {
        return _$2g_countryCode;
    }

    public void set_$2g_countryCode(String _$2g_countryCode) {
        this._$2g_countryCode = _$2g_countryCode;
    }

    public String get_$5g_countryRegion() {
        return _$5g_countryRegion;
    }

    public void set_$5g_countryRegion(String _$5g_countryRegion) {
        this._$5g_countryRegion = _$5g_countryRegion;
    }

    public String get_$5g_countryCode() {
        return _$5g_countryCode;
    }

    public void set_$5g_countryCode(String _$5g_countryCode) {
        this._$5g_countryCode = _$5g_countryCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getFw_version() {
        return fw_version;
    }

    public void setFw_version(String fw_version) {
        this.fw_version = fw_version;
    }

    public String getLan_mac() {
        return lan_mac;
    }

    public void setLan_mac(String lan_mac) {
        this.lan_mac = lan_mac;
    }

    public String getWan_mac() {
        return wan_mac;
    }

    public void setWan_mac(String wan_mac) {
        this.wan_mac = wan_mac;
    }

    public String getUp_time() {
        return up_time;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }
}
