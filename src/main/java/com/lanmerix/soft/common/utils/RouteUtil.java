package com.lanmerix.soft.common.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;

/**
 * Addresses of the Wi-Fi network the phone is on. WifiManager keeps IPv4 addresses as ints with
 * the first octet in the low byte.
 */
public class RouteUtil {
    private Context mContext;

    public RouteUtil(Context context) {
        this.mContext = context;
    }

    /**
     * The gateway from the Wi-Fi DHCP lease, e.g. "192.168.10.1"; "0.0.0.0" without a lease.
     */
    public String GetMyGateWay() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return intToIp(dhcpInfo == null ? 0 : dhcpInfo.gateway);
    }

    /**
     * This phone's address on the Wi-Fi network.
     */
    public String GetMylocalIP() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return intToIp(wifiManager.getConnectionInfo().getIpAddress());
    }

    /**
     * Resolves a host name to its address, or "" when it does not resolve.
     */
    public String HostToIp(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
