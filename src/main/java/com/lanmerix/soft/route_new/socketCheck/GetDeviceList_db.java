/*
 * Runs a chain of steps and hands every outcome to the caller's onSuccess. DBRegisterDevice runs
 * first, then a network check, then DBRegisterDeviceLiveParam, whose JSONArray is fed to
 * CheckDeviceLive. Each step starts only from the previous step's onSuccess, so a failure ends the
 * chain early. Failures arrive as strings rather than through onError, so callers tell outcomes
 * apart by the type or text of the data.
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.app.Activity;
import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.wifi.WifiConnect;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.CheckDeviceLive;
import com.lanmerix.soft.route_new.check.DBRegisterDevice;
import com.lanmerix.soft.route_new.check.DBRegisterDeviceLiveParam;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import org.json.JSONArray;

public class GetDeviceList_db implements CheckData {
    private Context mContext;
    private DataCallBack dataCallBack;
    UserInfoForApp userInfo;
    private String logTage =  "GetDeviceList";
    static GetDeviceList_db instance;
    long startTime;
    /**
     * The instance is kept for one Activity: a call from another Activity makes a new one with
     * that Activity's callback, while later calls from the same Activity keep the first callback.
     */
    public static GetDeviceList_db getInstance(Activity mContext, DataCallBack dataCallBack) {
        if (instance == null || instance.mContext != mContext) {
            instance = new GetDeviceList_db(mContext, dataCallBack);
        }

        return instance;
    }

    public GetDeviceList_db(Activity mContext, DataCallBack dataCallBack) {
        this.mContext = mContext;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void check() {
        getDBRegisterDeviceBean();
    }


    private void getDBRegisterDeviceBean() {

        // Every branch of this onError passes the message to the caller's onSuccess, so errors
        // such as "nodata" or "no such table" end the chain without reaching the caller's onError.
        new DBRegisterDevice(mContext, new DataCallBack() {
            @Override
            public void onError(final String e) {
                if (e.contains("nodata")) {
                    dataCallBack.onSuccess(e);
                } else if (e.contains("no such table")) {
                    dataCallBack.onSuccess(e);
                } else if (e.contains("Cursor")) {
                    dataCallBack.onSuccess(e);
                } else if (e.contains("network err")) {
                    dataCallBack.onSuccess(e);
                } else {
                    dataCallBack.onSuccess(e);
                }

            }

            @Override
            public void onSuccess(Object data) {
                checkDeviceLive();
            }
        }, "").check();
    }

    private void checkDeviceLive() {
        // Without a network connection, the live-parameter and live checks are skipped and the
        // caller receives "wifi err".
        if (!WifiConnect.getInstance().isNetworkConnected(mContext)) {
            dataCallBack.onSuccess("wifi err");
            return;
        }
        new DBRegisterDeviceLiveParam(mContext, new DataCallBack() {
            @Override
            public void onError(String e) {
                dataCallBack.onSuccess(e);
            }

            @Override
            public void onSuccess(Object data) {
                // The data is cast to JSONArray, so any other type from DBRegisterDeviceLiveParam
                // throws a ClassCastException here.
                JSONArray jsonArray = (JSONArray) data;
                checkDeviceLive(jsonArray);
            }
        }).check();
    }

    private void checkDeviceLive(JSONArray jsonArrayCheckDeviceLive) {
        CheckDeviceLive checkDeviceLive = new CheckDeviceLive(mContext, new DataCallBack() {
            @Override
            public void onError(String e) {
                //清理上一次的session
                BaseApplication.getInstance().setCheckDeviceLiveBean(null);
                // A 401 is only logged. Every error reaches the caller through onSuccess with a
                // prefix, so "401" arrives as "checkDeviceLive err=401".
                if (e.compareTo("401") == 0) {
                    LogUtil.e("checkDeviceLive", "session超时");
                }
                dataCallBack.onSuccess("checkDeviceLive err="+e);
            }

            @Override
            public void onSuccess(Object data) {
                dataCallBack.onSuccess(data);
            }
        });
        // The array must be set before check() so CheckDeviceLive has the parameters from the
        // previous step.
        checkDeviceLive.setJsonArrayCheckDeviceLive(jsonArrayCheckDeviceLive);
        checkDeviceLive.check();
    }
}
