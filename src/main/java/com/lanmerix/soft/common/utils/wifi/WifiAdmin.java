package com.lanmerix.soft.common.utils.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi connection the phone is on.
 */
public class WifiAdmin {

    private WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The SSID without its quotes. Without a connection this is what the system reports,
     * "<unknown ssid>", or "No Connection" when there is no connection info at all.
     */
    public String getWifiName() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return "No Connection";
        }
        return removeQuotes(wifiInfo.getSSID());
    }

    /**
     * The BSSID (the access point's MAC), or null without a connection.
     */
    public String getBSSID() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        return wifiInfo == null ? null : wifiInfo.getBSSID();
    }

    /**
     * The SSID of the active Wi-Fi network as the connectivity service names it, without quotes;
     * getWifiName() when that gives none.
     */
    public String getWIFISSID(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                && networkInfo.getExtraInfo() != null) {
            return removeQuotes(networkInfo.getExtraInfo());
        }
        return getWifiName();
    }

    private String removeQuotes(String ssid) {
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
