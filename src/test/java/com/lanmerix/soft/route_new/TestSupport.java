package com.lanmerix.soft.route_new;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerix.soft.common.utils.Prefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;
import standin.router.RouterServer;

/** Starts the stand-ins once per sandbox and points the app at them. */
public final class TestSupport {
    private static CloudServer cloud;
    private static RouterServer router;

    private TestSupport() {
    }

    /** The cloud stand-in; the app's cloud URL settings point at it. */
    public static CloudServer cloud() throws Exception {
        if (cloud == null) {
            cloud = CloudServer.start();
        }
        Prefs prefs = Prefs.with(RuntimeEnvironment.getApplication());
        prefs.write("wApiUrl", cloud.url());
        prefs.write("wApiUrl2", cloud.url());
        prefs.write("wProxyUrl", cloud.url());
        prefs.write("internetUrl", cloud.url());
        return cloud;
    }

    /**
     * The router stand-in; the phone's Wi-Fi is on its network with it as the gateway. It is a cloud
     * router, so it is also online in the cloud stand-in.
     */
    public static RouterServer router() throws Exception {
        if (router == null) {
            router = RouterServer.start();
            cloud().routers.add(router.uuid, router.provisionKey, router.provisionSeed, router.password);
        }
        wifi(RouterServer.SSID, router.ip());
        return router;
    }

    /** Puts the phone on a Wi-Fi network with the given name and gateway, connected and active. */
    public static void wifi(String ssid, String gateway) throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        byte[] b = InetAddress.getByName(gateway).getAddress();
        dhcp.gateway = (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root showing exactly this text. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
