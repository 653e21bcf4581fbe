/*
 * Runs one network reachability check at a time: TextFromUrl fetches a URL, and its text or error
 * is passed on to the caller's DataCallBack. A static busy flag, shared by all instances, makes a
 * call return silently without touching the callback while another check is in flight. The flag is
 * cleared when the check reports back, or by a background thread two seconds after each call.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.TextFromUrl;

public class InternetUtil {
    /**
     * Static, so a check started through one instance blocks checks through every other instance.
     */
    private static boolean busy;
    private String internetUrl = "https://www.apple.com/";

    private Context context;
    private DataCallBack dataCallBack;

    public InternetUtil(Context context) {
        this.context = context;
    }

    public void checkInternetStatus(DataCallBack mDataCallBack) {
        if (checkBusy())
            return;
        dataCallBack = mDataCallBack;
        // A setting of the same name may point the check at another server, as in RetrofitUtils.
        checkUrl(Prefs.with(BaseApplication.getInstance()).read("internetUrl", internetUrl));
    }

    private void checkUrl(String url) {
        new TextFromUrl(new DataCallBack() {
            @Override
            public void onError(String errMsg) {
                dataCallBack.onError(errMsg);
                setBusy(false);
            }

            @Override
            public void onSuccess(Object opj) {
                String str = (String) opj;
                dataCallBack.onSuccess(str);
                setBusy(false);
            }
        }, url, 2).check();
    }

    private boolean checkBusy() {
        // Every call, busy or not, starts a thread that clears the flag after 2000 ms, so a check
        // that never calls back blocks new ones for only about two seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setBusy(false);
            }
        }).start();

        if (busy)
            return true;
        setBusy(true);
        return false;
    }

    public static void setBusy(boolean pBusy) {
        busy = pBusy;
    }
}
