/*
 * Probes the gateway router over a two-step text protocol and reports the parsed result through a
 * CallCheckBack. StartCheck starts a background thread that finds the gateway address and calls
 * loadData over http on port 80. If that attempt did not finish, the thread tries https on port
 * 443, blocking in waitForBusy after each attempt. loadData fetches a line-based summary, stores a
 * RouteBModel in DeviceManager and calls loadDetail, whose reply dealData merges into that same
 * model. The RxJava callbacks run on the main thread and share state with the polling thread only
 * through the busy, isComplete and reLoadDetail flags.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.RouteBModel;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.net.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

/**
 * b的数据访问类 http https 访问方式独立
 */
public class LoadRouteBModel {

    private ThreadIPCheckConn mThreadCheckConn = null;
    /**
     * Static, so each new instance replaces the context seen by every instance; the weak reference
     * lets that context be collected, after which get returns null.
     */
    private static WeakReference<Context> mContext;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds whichever request subscribed last; loadData and loadDetail both overwrite it, and the
     * detail callbacks dispose it on success.
     */
    protected Disposable disposable;
    private CallCheckBack callFun;
    /**
     * oldIp is the address whose detail reply is expected next; loadDetail compares the address
     * the device reports with it to decide whether to query again.
     */
    String strIp, oldIp;
    /**
     * Busy flag: loadData sets it before a request and the callbacks clear it; waitForBusy polls
     * it from the check thread.
     */
    private boolean loadDataIng = false;
    private boolean isComplete = false;
    boolean reLoadDetail = false;

    public LoadRouteBModel(Context context) {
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


            strIp = route.GetMyGateWay();
            // An empty gateway is looked up once more; if that throws, failure is reported and the
            // empty address makes loadData return without sending a request.
            if (TextUtils.isEmpty(strIp)) {
                try {
                    strIp = route.GetMyGateWay();
                } catch (Exception e) {
                    strIp = "";
                    callFun.ShowStatus(false, (RouteBModel) null);
                }
            }

            // Plain http on port 80 is tried first; waitForBusy blocks this thread until the whole
            // request chain, including any detail re-query, clears busy.
            loadData("http", ":80", strIp);
            waitForBusy();
            // https on port 443 is tried only when the http attempt did not end in success.
            if (!checkComplete())
                loadData("https", ":443", strIp);

            waitForBusy();
            // Failure is reported only if neither attempt completed; a successful attempt has
            // already reported through the detail callback.
            if (!checkComplete())
                callFun.ShowStatus(false, (RouteBModel) null);
        }
    }

    private boolean checkComplete() {
        // Finished means a detail reply was accepted and no re-query is pending; the callbacks use
        // this to drop replies that arrive after success.
        if (!reLoadDetail && isComplete) {
            return true;
        }

        return false;
    }

    /**
     * 加载app初始数据
     *
     * @param strPort
     * @param strIP
     */
    private synchronized void loadData(final String httpUrl, final String strPort, final String strIP) {

        // An address shorter than three characters, including an empty one, skips the request
        // without setting busy, so the following waitForBusy returns at once.
        if (strIP == null || strIP.length() < 3) {
            return;
        }

        setBusy(true);

        String baseUrl = httpUrl + "://" + strIP + strPort + "/";
        final Context context = mContext.get();

        RetrofitUtils.getInstance().getRouteApi(false, baseUrl).getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {

                        // A reply that arrives after success is dropped.
                        if (checkComplete()) {
                            return;
                        }

                        String strJson = "";
                        try {
                            strJson = value.string().toString();
                        } catch (IOException e) {
                            e.printStackTrace();
                            setBusy(false);
                            return;
                        }
                        LogUtil.e("retrofit", strJson + "-->");

                        System.out.println(strJson);
                        // The body is split into lines on CRLF; a body that uses only LF line ends
                        // stays a single line and is rejected below.
                        String str[] = strJson.split("\\\r\n");

                        if (str.length < 3) {
                            setBusy(false);
                            return;
                        }

                        // Three or four lines form the short format: only the first three values
                        // are stored, and the detail request follows directly.
                        if (str != null && str.length <= 4) {
                            RouteBModel modelWifi = new RouteBModel();
                            modelWifi.setLiveSetting(str[0]);
                            modelWifi.setAppLogin(str[1]);
                            modelWifi.setSetPwd(str[2]);
                            DeviceManager.getInstance(context).setRouteBModel(modelWifi);

                            try {
                                loadDetail(strIP);
                            } catch (Exception e) {
                                setBusy(false);
                                isComplete = false;
                                return;
                            }
                        } else if (str != null && str.length >= 10) {
                            RouteBModel modelWifi = new RouteBModel();
                            modelWifi.setLiveSetting(str[0]);
                            modelWifi.setAppLogin(str[1]);
                            modelWifi.setSetPwd(str[2]);

                            String strVer = "";
                            if (str[3].contains("=")) {
                                // The version is the text after the first "=", so "ver=2" gives
                                // "2"; a line without "=" counts as version 1.
                                strVer = str[3].split("=")[1];
                            } else {
                                strVer = "1";
                            }

                            modelWifi.setVer(strVer);
                            // 判断设备版本
                            if (strVer.compareTo("2") >= 0) {

                                // Versions are compared as strings, so "2" and "3" mark a new
                                // device and "1" an old one; this flag later decides whether
                                // loadDetail checks the reported address.
                                DeviceManager.getInstance(context).setNewDevice(true);
                            } else {
                                DeviceManager.getInstance(context).setNewDevice(false);
                            }

                            // Each URL is the text after the first "=" of its line, or the whole
                            // line when it has none.
                            modelWifi.setHomeUrl(getUrl(str[4]));
                            modelWifi.setWizardUrl(getUrl(str[5]));
                            modelWifi.setWifiUrl(getUrl(str[6]));
                            modelWifi.setLedUrl(getUrl(str[7]));
                            modelWifi.setStatusUrl(getUrl(str[8]));
                            modelWifi.setSetUpUrl(getUrl(str[9]));

                            if (str.length >= 11) {
                                modelWifi.setInitUrl(getUrl(str[10]));
                            }

                            // The thirteenth line supplies the scheme for loadDetail, cut to at
                            // most its first five characters; the twelfth line is never read.
                            if (str.length > 12) {
                                String strUrl = getUrl(str[12]);
                                modelWifi.setHttpUrl(strUrl.substring(0, Math.min(5, strUrl.length())));
                            }

                            // This stored model is the one loadDetail reads the scheme and live
                            // setting from, and the one dealData later fills in.
                            DeviceManager.getInstance(context).setRouteBModel(modelWifi);


                            try {
                                // If starting the detail request throws, busy is cleared so the
                                // check thread can move on to the next attempt.
                                loadDetail(strIP);
                            } catch (Exception e) {
                                setBusy(false);
                                isComplete = false;
                                return;
                            }
                        } else {
                            // Five to nine lines fit neither format, so this attempt is abandoned.
                            setBusy(false);
                            return;
                        }
                        // Both callbacks run on the main thread, so the detail reply, delivered
                        // later, sees this address as oldIp.
                        oldIp = strIP;

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or server error clears busy without reporting, leaving the
                        // check thread to try the next scheme or to report failure.
                        setBusy(false);
                        isComplete = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载设备详细数据
     */
    private synchronized void loadDetail(final String ip) {

        // Replies and re-queries that arrive after success stop here.
        if (checkComplete()) {
            return;
        }

        reLoadDetail = false;

        final Context context = mContext.get();
        String baseUrl = DeviceManager.getInstance(context).getRouteBModel().getHttpUrl();
        baseUrl.equals("https");
        baseUrl += "://" + ip + "/";

        RetrofitUtils.getInstance().getRouteApi(false, baseUrl)
                .getDetail(DeviceManager.getInstance(context).getRouteBModel().getLiveSetting())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    /**
                     * Set once onNext has started the re-query at a new address, which then
                     * clears busy itself.
                     */
                    boolean reQuerying = false;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {

                        String strJson = null;
                        if (checkComplete()) {
                            return;
                        }

                        try {
                            strJson = value.string().toString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        LogUtil.e("retrofit", strJson + "----->");

                        RouteBModel wifiModel;
                        try {
                            // dealData throws if the body could not be read, and the catch treats
                            // that like any other bad reply.
                            wifiModel = dealData(strJson);
                        } catch (Exception e) {
                            setBusy(false);
                            isComplete = false;
                            return;
                        }

                        boolean isNewDevice = DeviceManager.getInstance(context).isNewDevice();
                        // Old devices finish on the first detail reply without any address check.
                        if (!isNewDevice) {
                            isComplete = true;
                            setBusy(false);
                            if (callFun != null) {
                                callFun.ShowStatus(true, wifiModel);
                            }

                            if (!disposable.isDisposed())
                                disposable.dispose();
                            return;
                        }

                        // A missing address leaves isComplete false, so the check thread treats
                        // this attempt as failed.
                        if (oldIp == null) {
                            setBusy(false);
                            return;
                        }
                        if (DeviceManager.getInstance(context).getRouteBModel() == null) {
                            setBusy(false);
                            return;
                        }

                        if (DeviceManager.getInstance(context).getRouteBModel().wifi_ip == null) {
                            setBusy(false);
                            return;
                        }

                        if (!DeviceManager.getInstance(context).getRouteBModel().wifi_ip.equals(oldIp)) {
                            oldIp = DeviceManager.getInstance(context).getRouteBModel().wifi_ip;
                        } else {
                            isComplete = true;
                            setBusy(false);
                            if (callFun != null) {
                                DeviceManager.getInstance(context).setRouteBModel(wifiModel);
                                callFun.ShowStatus(true, wifiModel);
                            }
                            if (!disposable.isDisposed())
                                disposable.dispose();
                            return;
                        }

                        // Set before the nested call so that its entry test cannot skip it;
                        // loadDetail clears the flag again right away.
                        reLoadDetail = true;
                        try {
                            String newIp = DeviceManager.getInstance(context).getRouteBModel().wifi_ip;
                            loadDetail(newIp);
                            reQuerying = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The partly filled model is reported as a failure, and busy is later
                            // cleared by this observer's onComplete because reQuerying stayed
                            // false.
                            callFun.ShowStatus(false, wifiModel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears busy but leaves isComplete as it was, so an earlier success still
                        // counts.
                        setBusy(false);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // The normal end of a detail request clears busy, which releases
                        // waitForBusy, unless a re-query it started is still pending.
                        if (!reQuerying)
                            setBusy(false);
                    }
                });
    }


    private synchronized RouteBModel dealData(String strDetail) {
        Context context = mContext.get();
        String str[] = strDetail.split("\\\r\n");

        if (str == null || str.length < 4 || str[0] == null || str[0].length() == 0) {
            return null;
        }

        String[] strDevice = str[0].split("\\=");

        String strDeviceName = "";
        if (strDevice.length >= 2 && strDevice[0] != null && strDevice[0].length() > 0) {
            // For "name=Router" the name is "Router"; a line with no "=" is used whole.
            strDeviceName = strDevice[1];
        } else {
            strDeviceName = str[0];
        }

        if (strDeviceName == null || strDeviceName.length() == 0) {
            return null;
        }

        RouteBModel wifiModel = DeviceManager.getInstance(context).getRouteBModel();
        //获取WiFi名称
        WifiAdmin wifiAdmin = new WifiAdmin(context);
        wifiModel.wif_ssid = wifiAdmin.getWifiName();
        wifiModel.wifi_ip = str[3];
        if (str != null && str.length >= 7) {
            String strS = getValue(str[5]);
            if (strS.equals("10")) {
                wifiModel.setInit(true);
            } else {
                wifiModel.setInit(false);
            }
            wifiModel.setMac(getValue(str[6]));
        }

        if (str != null && str.length >= 8) {
            wifiModel.random = str[7];
        }


        return wifiModel;
    }

    /**
     * indexOf returns -1 when there is no "=", so iBegin is 0 and the whole line is returned;
     * "home=/a=b" gives "/a=b".
     */
    private String getUrl(String strSource) {

        int iBegin = strSource.indexOf("=") + 1;
        int iEnd = strSource.length();
        return strSource.substring(iBegin, iEnd);

    }

    /**
     * Returns only the part between the first and second "=", so "mac=aa=bb" gives "aa"; "mac="
     * splits into one element and indexing [1] throws, which the catch in loadDetail handles.
     */
    private String getValue(String str) {
        String strVal = "";
        if (str.contains("=")) {
            strVal = str.split("=")[1];
        }
        return strVal;
    }

    /**
     * Runs on the check thread and polls every 100 ms; an interrupt is printed and the wait goes
     * on.
     */
    private void waitForBusy() {
        while (loadDataIng) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void setBusy(boolean val) {
        loadDataIng = val;
    }


}
