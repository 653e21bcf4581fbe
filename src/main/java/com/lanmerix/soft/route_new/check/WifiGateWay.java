/*
 * Finds the device's current gateway address through RouteUtil and hands it to the callback as a
 * base URL. A missing gateway is queried once more before an error is reported, and any exception
 * is reported through onError with its message.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.RouteUtil;

public class WifiGateWay implements CheckData {
    private Context mContext;
    private DataCallBack dataCallBack;

    public WifiGateWay(Context context,DataCallBack dataCallBack) {
        this.mContext = context;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void check() {
        try {
            RouteUtil routeUtil = new RouteUtil(mContext);
            String gateWay = routeUtil.GetMyGateWay();
            // A null or empty result is queried once more; a second one is reported as an error.
            gateWay = (gateWay == null || gateWay.length() == 0 ? routeUtil.GetMyGateWay() : gateWay);
            if (gateWay == null || gateWay.length() == 0) {
                dataCallBack.onError("no gateway");
                return;
            }
            gateWay = "http://" + gateWay + "/";
            dataCallBack.onSuccess(gateWay);
        }catch (Exception e){
            dataCallBack.onError(e.getMessage());
        }

    }
}
