/*
 * Turns system connectivity broadcasts into EventBus MessageEvents saying whether the phone's
 * Wi-Fi is on the router stored in DeviceManager. Broadcasts are ignored until
 * setReadReceive(true) is called. While a CONNECTIVITY_ACTION is handled, the flag is cleared and
 * then set again, and the CheckWifi callbacks also set it. When Wi-Fi is connected to a different
 * SSID, a CheckWifi pass runs with the shared static request_type.
 */
package com.lanmerix.soft.route_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;

import org.greenrobot.eventbus.EventBus;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    /**
     * Gate for onReceive. It is false at construction, so a new receiver stays silent until
     * setReadReceive(true).
     */
    private boolean readyReceive = false;
    private Context context;
    private String receiver = "null";
    public NetworkConnectChangedReceiver() {
    }
    public NetworkConnectChangedReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void onReceive(Context context, Intent intent) {
        if (!readyReceive) return;
        LogUtil.e("receiver=", receiver + "=" + intent.getAction());
        // Stored in fields so checkWifi can build its CheckWifi without being passed a context.
        this.context = context;
        wifiAdmin = new WifiAdmin(context);

        // Only this action is acted on. Wi-Fi state broadcasts only log and refresh context and
        // wifiAdmin.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            readyReceive = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null) {
                // Only CONNECTED and DISCONNECTED post events. Other states, such as CONNECTING,
                // fall through with nothing posted.
                if (NetworkInfo.State.CONNECTED == wifiNetworkInfo.getState()) {
                    // The route C model's SSID is used first. The route B model's SSID is used
                    // only when that one is empty.
                    String ssid = DeviceManager.getInstance(context).getRouteCModel().getSsid();
                    if (TextUtils.isEmpty(ssid))
                        ssid = DeviceManager.getInstance(context).getRouteBModel().getSsid();
                    // Example: if the stored SSID is "home" and the current Wi-Fi is "cafe",
                    // CheckWifi runs; if the current Wi-Fi is "home", RELINKED is posted.
                    if (!ssid.equals(wifiAdmin.getWifiName())) {
                        checkWifi(request_type);
                    } else {//连接了路由
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.RELINKED));
                    }
                } else if (NetworkInfo.State.DISCONNECTED == wifiNetworkInfo.getState()) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UNLINKED));
                }
            } else {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UNLINKED));
            }
            // Set again whether or not checkWifi ran, so later broadcasts are handled.
            readyReceive = true;
        }
    }

    WifiAdmin wifiAdmin;
    public static final int request_all = 0;
    public static final int request_route = 1;
    public static final int request_meshgo = 2;
    public static final int request_none = -1;
    /**
     * Static, so every receiver instance reads the same value. SplashActivity.onResume resets it
     * to request_all.
     */
    public static int request_type = request_all;

    private void checkWifi(int checkType) {
        CheckWifi wifi = new CheckWifi(context);
        wifi.setCheckType(checkType);
        wifi.setDataCallBack(new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.LINKED_NEW_SUCCESS));
                readyReceive = true;
            }

            @Override
            public void onError(String errMsg) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UNLINKED));
                readyReceive = true;
            }
        });
        wifi.check();
    }

    public void setReadReceive(boolean b) {
        readyReceive = b;
    }
}
