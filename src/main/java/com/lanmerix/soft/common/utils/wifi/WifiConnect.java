/*
 * Keeps one lazily made instance, whose only method asks the connectivity service about the active
 * network; the class holds no state of its own.
 */
package com.lanmerix.soft.common.utils.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiConnect {

    private static WifiConnect instance;

    public static WifiConnect getInstance() {
        if (instance == null) {
            instance = new WifiConnect();
        }
        return instance;
    }

    /**
     * true when the phone has a connected network of any kind.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is null when no network is active, and that reads as not
        // connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
