/*
 * Finds the setup router, confirms the Wi-Fi connection and then reads two JSON documents from it,
 * reporting the outcome through a CallCheckBack. StartCheck runs a thread that resolves the
 * address and hands control to CheckWifi. The success callback of CheckWifi calls loadData, whose
 * reply is stored as a WifiApi in DeviceManager before loadInfo is called. loadInfo parses a
 * RouteCModel, stores it together with a timestamped LoginKey and reports success, while request
 * errors report failure with a null model. Each request keeps its own Disposable so that its
 * callbacks can dispose it.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.content.Context;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginKey;
import com.lanmerix.soft.common.utils.wifi.RouteCModel;
import com.lanmerix.soft.common.utils.wifi.WifiApi;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

/**
 * C的 数据访问类
 */
public class LoadRouteCModel {

    private ThreadIPCheckConn mThreadCheckConn = null;
    /**
     * Static, so the latest instance's context is shared by all instances; get returns null once
     * the context is collected.
     */
    private static WeakReference<Context> mContext;
    private LoadingDialog mLoadingDialog;
    /**
     * One Disposable per request, set in onSubscribe, so each callback disposes only its own
     * stream.
     */
    protected Disposable disposable_loadData;
    protected Disposable disposable_loadInfo;
    protected Disposable disposable_DeviceInfo;

    private CallCheckBack callFun;
    String strIp;
    RouteCModel routeCModel;
    /**
     * Initialised to null and passed as the model in failure reports.
     */
    RouteCModel wifiNull = null;

    public LoadRouteCModel(Context context) {
        this.mContext = new WeakReference<>(context);
    }

    /**
     * The thread is created at most once per instance, and starting the same Thread twice throws
     * IllegalThreadStateException, so a second call fails.
     */
    public void StartCheck(CallCheckBack callFun) {
        this.callFun = callFun;
        if (mThreadCheckConn == null)
            mThreadCheckConn = new ThreadIPCheckConn();
        mThreadCheckConn.start();
    }

    private class ThreadIPCheckConn extends Thread {
        public void run() {
            Context context = mContext.get();
            RouteUtil route = new RouteUtil(context);
            // The setup host name is tried first, and the gateway address is the fallback when the
            // name does not resolve.
            strIp = route.HostToIp("ap.setup");
            if (strIp == null || strIp.length() == 0) {
                strIp = route.GetMyGateWay();
            }

            CheckWifi checkWifi = new CheckWifi(context);
            checkWifi.setCheckType(-1);
            checkWifi.setDataCallBack(new DataCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    LogUtil.e("checkWifi ", "onSuccess");
                    // Data is loaded only after CheckWifi reports success; strIp is read when this
                    // callback runs.
                    loadData(strIp);
                }

                @Override
                public void onError(String strErrorMsg) {
                    LogUtil.e("checkWifi ", "onError");
                    callFun.ShowStatus(false, wifiNull);
                }
            });

            checkWifi.check();


        }
    }

    private void loadData(final String strIP){

        String baseUrl = "http://" + (strIP) + "/";
        final Context context = mContext.get();

        RetrofitUtils.getInstance().getRouteApi(false, baseUrl).geApi()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable_loadData = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        String strJson = null;
                        try {
                            strJson = value.string().toString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        LogUtil.e("retrofit", strJson + "-->");

                        Gson gn = new Gson();
                        // If the body could not be read, strJson is null and Gson returns null, so
                        // a null WifiApi is stored and loadInfo still runs.
                        WifiApi wifiApi = gn.fromJson(strJson, WifiApi.class);
                        DeviceManager.getInstance(context).setWifiApi(wifiApi);
                        loadInfo(strIP);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callFun != null)
                            callFun.ShowStatus(false, wifiNull);
                        // onSubscribe always runs before onError, so the Disposable is already set
                        // here.
                        if (!disposable_loadData.isDisposed())
                            disposable_loadData.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (!disposable_loadData.isDisposed())
                            disposable_loadData.dispose();
                    }
                });
    }

    private void loadInfo(String strIP){

        String baseUrl = "http://" + (strIP) + "/";
        final Context context = mContext.get();

        RetrofitUtils.getInstance().getRouteApi(false, baseUrl).geInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable_loadInfo = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String strJson = null;
                        try {
                            strJson = responseBody.string().toString();
                            // 去掉末尾多余的逗号
                            int lastComma = strJson.lastIndexOf(",");

                            // A comma within the last four characters is treated as trailing and
                            // removed so Gson accepts the JSON; "{"a":1,}" has length 8 and its
                            // last comma at 6, giving "{"a":1}". A body without a comma stays.
                            int length = strJson.length();
                            if(lastComma>=0 && length-lastComma<5){
                                strJson = strJson.substring(0, lastComma) + strJson.substring(lastComma + 1);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        LogUtil.e("retrofit", strJson + "-->");

                        Gson gn = new Gson();
                        routeCModel = gn.fromJson(strJson, RouteCModel.class);
                        // An unread or empty body gives no model, which is a failed check.
                        if (routeCModel == null) {
                            if (callFun != null)
                                callFun.ShowStatus(false, wifiNull);
                            return;
                        }
                        DeviceManager.getInstance(context).setRouteCModel(routeCModel);


                        // 加入有效期
                        LoginKey loginKey = new LoginKey();
                        // The key from the info reply is paired with the time that
                        // TimeUtils.getTimeMillis() gives at the moment it is fetched.
                        loginKey.setKey(routeCModel.getKey());
                        loginKey.setLogin_key_expired(TimeUtils.getTimeMillis());
                        DeviceManager.getInstance(context).setLoginKey(loginKey);


                        if (callFun != null)
                            callFun.ShowStatus(true, routeCModel);
                        // Disposing after the report drops the rest of the stream, so onComplete
                        // has nothing left to do.
                        if (!disposable_loadInfo.isDisposed())
                            disposable_loadInfo.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and server errors report failure once, since no second address
                        // is tried.
                        e.printStackTrace();
                        if (callFun != null)
                            callFun.ShowStatus(false, wifiNull);
                        if (!disposable_loadInfo.isDisposed())
                            disposable_loadInfo.dispose();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }





}
