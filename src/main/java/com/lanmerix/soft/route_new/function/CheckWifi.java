/*
 * Runs a router detection chain on Android. A server-side service code and session key step sets
 * up the handshake. Then, depending on checkType, the gateway router is probed as a meshgo device
 * through LoadRouteBModel and/or as a wavlink device over HTTP(S). Results go into the
 * DeviceManager singleton (route models, success flags, login key) and reach the stored
 * DataCallBack once per run, as elapsed milliseconds or an error string. Control flows check →
 * serviceCode → sessionKey → sessionKey_onSuccess → check_meshgo and/or check_wavlink, each step
 * continuing from an asynchronous callback, while the static busy flag and protocol are shared by
 * all instances.
 */
package com.lanmerix.soft.route_new.function;

import android.content.Context;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginKey;
import com.lanmerix.soft.common.utils.wifi.RouteBModel;
import com.lanmerix.soft.common.utils.wifi.RouteCModel;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.ServiceCode;
import com.lanmerix.soft.route_new.check.SessionKey;
import com.lanmerix.soft.route_new.loginDevice.LoadRouteBModel;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 检查wifi来源：全部 type0，wavlink type1，meshgo type2
 */
public class CheckWifi implements CheckData {
    private Context mContext;

    /**
     * Shared by every instance; while it is true, check() returns without starting a run. This
     * class only clears it; it is raised through setBusy.
     */
    static boolean busy = false;

    /**
     * Receives the single result of a run. It must be set by the constructor, the setter or
     * checkHandshake before check() finishes, since every reporting path calls it.
     */
    private DataCallBack dataCallBack;

    /**
     * Set at the start of check() so each success can report the milliseconds elapsed since the
     * run began.
     */
    private Long startTime;

    /**
     * checkType_none runs only the handshake; the other three values choose which routers are
     * probed after it.
     */
    final int checkType_none = -1;
    final int checkType_all = 0;
    final int checkType_wavlink = 1;
    final int checkType_meshgo = 2;

    private int checkType = checkType_all;

    /**
     * True once the current run has delivered a result; it is cleared at the start of each run.
     */
    private boolean hasCallBack = false;

    public CheckWifi(Context context) {
        mContext = context;
    }

    public CheckWifi(Context context, DataCallBack dataCallBack) {
        mContext = context;
        this.dataCallBack = dataCallBack;
    }

    /**
     * Returns true only for the first caller in a run and then sets hasCallBack. Later success or
     * error paths therefore cannot reach dataCallBack a second time.
     */
    private boolean checkCallBack() {
        if (hasCallBack) {
            return false;
        }
        hasCallBack = true;

        return true;
    }

    public void setDataCallBack(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }

    //-----检测握手，确认wifi可用，且类型正确
    public void checkHandshake(DataCallBack dataCallBack){
        // If a handshake is already recorded, the given callback gets "isbHandshake" at once and
        // is not stored. Otherwise it becomes the run's callback and checkType switches to none,
        // which stays for later check() calls on this instance.
        hasCallBack = false;
        if (DeviceManager.getInstance(mContext).isbHandshake()){
            if(checkCallBack()){
                dataCallBack.onSuccess("isbHandshake");
            }
        }else {
            this.dataCallBack = dataCallBack;
            checkType = checkType_none;
            check();
        }
    }

    /**
     * Works like checkHandshake, but when a handshake is still needed it first writes the
     * "param_loginUser" preference as true, marking the run as a manual login.
     */
    public void checkHandshake_forUser(DataCallBack dataCallBack){
        hasCallBack = false;
        if (DeviceManager.getInstance(mContext).isbHandshake()){
            if(checkCallBack()){
                dataCallBack.onSuccess("isbHandshake");
            }
        }else {
            //-------- 手动登录 -------
            Prefs.with(mContext).writeBoolean("param_loginUser", true);
            this.dataCallBack = dataCallBack;
            checkType = checkType_none;
            check();
        }
    }

    //检测建连密钥
    @Override
    public void check(){
        hasCallBack = false;
        // A busy call returns silently, so the callback meant for this run receives nothing.
        if (checkBusy()) return;

        startTime = System.currentTimeMillis();

        serviceCode();
    }

    /**
     * Clears the DeviceManager state and the live-device bean that belong to the current
     * checkType. For checkType_none or any unknown value it changes nothing.
     */
    public void intiData(){
        switch (checkType){
            case checkType_all:
                DeviceManager.getInstance(mContext).setRouteCModel(null);
                DeviceManager.getInstance(mContext).setbSuccessful(false);

                DeviceManager.getInstance(mContext).setRouteBModel(null);
                DeviceManager.getInstance(mContext).setbSuccessfulMeshgo(false);

                BaseApplication.getInstance().setCheckDeviceLiveBean(null);
                break;
            case checkType_wavlink:
                //wavlink
                DeviceManager.getInstance(mContext).setRouteCModel(null);
                DeviceManager.getInstance(mContext).setbSuccessful(false);

                BaseApplication.getInstance().setCheckDeviceLiveBean(null);
                break;
            case checkType_meshgo:
                //meshgo
                DeviceManager.getInstance(mContext).setRouteBModel(null);
                DeviceManager.getInstance(mContext).setbSuccessfulMeshgo(false);

                BaseApplication.getInstance().setCheckDeviceLiveBean(null);
                break;
            default:
                break;
        }
    }

    /**
     * When busy is set, this starts a background thread that clears busy after 20 seconds and
     * returns true so the caller aborts. A held flag is thus released about 20 seconds after a
     * rejected call.
     */
    private boolean checkBusy(){
        if (busy) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        /**防止在执行登录的时候，第二次执行登录**/
                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    busy = false;
                }
            }).start();
            return true;
        }



        return false;
    }

    /**
     * 首先检测是否允许登录---在服务器获取动态登录密钥
     */
    private void serviceCode() {
        // A ServiceCode error skips the session key request and goes straight to
        // sessionKey_onSuccess, so the handshake is still marked done. Only a success asks for a
        // session key.
        new ServiceCode(mContext, new DataCallBack<ServiceCodeBean>() {
            @Override
            public void onError(String errMsg) {
                sessionKey_onSuccess();
            }

            @Override
            public void onSuccess(ServiceCodeBean data) {
                sessionKey();
            }
        }).check();
    }

    private void sessionKey() {
        new SessionKey(mContext, new DataCallBack<SessionKeyBean>() {
            @Override
            public void onError(String errMsg) {
                // Busy is cleared before reporting so a new run can start at once; the error text
                // is prefixed with "sessionKey_".
                busy = false;
                if(checkCallBack()){
                    dataCallBack.onError("sessionKey_"+errMsg);
                }
            }

            @Override
            public void onSuccess(SessionKeyBean data) {
                sessionKey_onSuccess();
            }
        }).check();
    }

    /**
     * Marks the handshake as done, then branches on checkType. None reports the elapsed time now,
     * all and meshgo start with check_meshgo, and wavlink goes to check_wavlink. Any other value
     * delivers no result.
     */
    private void sessionKey_onSuccess(){
        //执行后续操作--登录路由器
        DeviceManager.getInstance(mContext).setbHandshake(true);

        // Example: startTime 1000 and a current time of 1350 give 350 ms, which is reported to a
        // checkType_none caller.
        Long time = System.currentTimeMillis() - startTime;

        switch (checkType){
            case checkType_none:
                if(checkCallBack()){
                    dataCallBack.onSuccess(time);
                }
                break;
            case checkType_all:
                check_meshgo();
                break;
            case checkType_wavlink:
                check_wavlink();
                break;
            case checkType_meshgo:
                check_meshgo();
                break;
        }
    }

    /**
     * Holds the subscription of the running info request; onError and onComplete dispose it.
     */
    private Disposable disposable_wavlink;

    private void check_wavlink(){
        RouteUtil routeUtil = new RouteUtil(mContext);
        String sIP = routeUtil.GetMyGateWay();
        if (null == sIP || sIP.length() == 0) {
            sIP = routeUtil.GetMyGateWay();
        }
        String url = protocol + "://"+sIP+"/";

        RetrofitUtils.getInstance().getRouteApi(true, url).geInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable_wavlink = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String strJson = "";
                        try {
                            strJson = responseBody.string().toString();
                            // Removes a trailing comma that sits within the last four characters.
                            // For example, "{\"a\":1,}" has length 8 and its comma at 6; since 8 -
                            // 6 = 2 < 5, it becomes "{\"a\":1}" before parsing.
                            int lastComma = strJson.lastIndexOf(",");
                            if (strJson.length() - lastComma < 5) {
                                strJson = strJson.substring(0, lastComma) + strJson.substring(lastComma + 1);
                            }
                        } catch (Exception e) {
                            // Reading or trimming the body failed, so the stored wavlink state is
                            // cleared and the run ends with the load-failure message.
                            DeviceManager.getInstance(mContext).setRouteCModel(null);
                            DeviceManager.getInstance(mContext).setbSuccessful(false);
                            busy = false;
                            if(checkCallBack()){
                                dataCallBack.onError("loadInfo="+mContext.getResources().getString(R.string.loadDevice_fail));
                            }
                            return;
                        }

                        LogUtil.e("retrofit", strJson + "-->");
                        Gson gson = new Gson();
                        RouteCModel routeCModel = null;
                        try {
                            JSONObject json = new JSONObject(strJson);
                            //只处理云型号
                            if (!"WN535E4, WN535M1,WN531AX2,WN531P3,WN536AX2".contains(json.getString("model")) && json.getInt("CloudSupport") != 1) {
                                // Reached when the model string is not a substring of the listed
                                // models and CloudSupport is not 1. A device that passes either
                                // test goes on to Gson parsing.
                                DeviceManager.getInstance(mContext).setRouteCModel(null);
                                DeviceManager.getInstance(mContext).setbSuccessful(false);
                                busy = false;
                                if(checkCallBack()){
                                    dataCallBack.onError("loadInfo="+mContext.getResources().getString(R.string.loadDevice_fail));
                                }
                                return;
                            }
                            routeCModel = gson.fromJson(strJson, RouteCModel.class);
                        } catch (Exception e) {
                            // When the parse error message mentions JSONObject, the shared
                            // protocol flips between https and http, so the next run queries the
                            // other scheme. This run still ends in failure.
                            if (e.getMessage().contains("JSONObject")){
                                if(protocol.equals("https")){
                                    protocol = "http";
                                }else {
                                    protocol = "https";
                                }
                            }
                            e.printStackTrace();
                            busy = false;
                            if(checkCallBack()){
                                dataCallBack.onError("loadInfo="+mContext.getResources().getString(R.string.loadDevice_fail));
                            }
                            return;
                        }
                        // On success, the parsed model, the success flag and a LoginKey are stored
                        // before the elapsed time is reported. The LoginKey holds the model's key
                        // and an expiry taken from TimeUtils.getTimeMillis().
                        DeviceManager.getInstance(mContext).setRouteCModel(routeCModel);
                        DeviceManager.getInstance(mContext).setbSuccessful(true);
                        LoginKey key = new LoginKey();
                        key.setKey(routeCModel.getKey());
                        key.setLogin_key_expired(TimeUtils.getTimeMillis());
                        DeviceManager.getInstance(mContext).setLoginKey(key);

                        Long time = System.currentTimeMillis() - startTime;

                        if(checkCallBack()){
                            dataCallBack.onSuccess(time);
                        }

                        LogUtil.e("LoginerAuto=", "loadInfo成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure clears the stored wavlink state, as the parse failures
                        // do, then disposes the subscription.
                        DeviceManager.getInstance(mContext).setRouteCModel(null);
                        DeviceManager.getInstance(mContext).setbSuccessful(false);

                        e.printStackTrace();
                        busy = false;
                        if(checkCallBack()){
                            dataCallBack.onError("loadInfo="+mContext.getResources().getString(R.string.loadDevice_fail));
                        }
                        if (!disposable_wavlink.isDisposed()) {
                            disposable_wavlink.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!disposable_wavlink.isDisposed()) {
                            disposable_wavlink.dispose();
                        }
                    }
                });
    }

    /**
     * Probes the gateway as a meshgo device. Whatever the outcome, busy is cleared and the flag
     * and model are stored in DeviceManager.
     */
    private void check_meshgo(){
        new LoadRouteBModel(mContext).StartCheck(new CallCheckBack() {
            @Override
            public void ShowStatus(boolean bSuccessful, RouteCModel data) {
            }

            @Override
            public void ShowStatus(boolean bSuccessful, RouteBModel wifiDeviceMeshgo) {
                busy = false;

                DeviceManager.getInstance(mContext).setbSuccessfulMeshgo(bSuccessful);
                DeviceManager.getInstance(mContext).setRouteBModel(wifiDeviceMeshgo);

                if (bSuccessful && wifiDeviceMeshgo !=null){
                    LogUtil.e("LoginerAuto=", "loadInfoMeshgo成功");
                    Long time = System.currentTimeMillis() - startTime;

                    // With checkType_all the meshgo outcome is never reported on its own; the run
                    // goes on to check_wavlink, whose result ends it. Both models may be stored,
                    // but only the wavlink outcome reaches the caller.
                    if(checkType == checkType_all){
                        check_wavlink();
                    }else {
                        if(checkCallBack()){
                            dataCallBack.onSuccess(time);
                        }
                    }
                }else {
                    // Meshgo failure is reported only when meshgo was the sole target.
                    if(checkType == checkType_all){
                        check_wavlink();
                    }else {
                        if(checkCallBack()){
                            dataCallBack.onError("loadInfoMeshgo="+mContext.getResources().getString(R.string.loadDevice_fail));
                        }
                    }

                    LogUtil.e("LoginerAuto=", "loadInfoMeshgo失败");
                }
            }
        });
    }

    public int getCheckType() {
        return checkType;
    }

    /**
     * Takes effect on the next check(). Values outside -1 to 2 make sessionKey_onSuccess deliver
     * no result.
     */
    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    /**
     * The only way busy becomes true here. It is cleared on the error paths, after the meshgo
     * result, or 20 seconds after a rejected check.
     */
    public static void setBusy(boolean busy) {
        CheckWifi.busy = busy;
    }

    /**
     * Shared by all instances and flipped by a failed wavlink parse, so a protocol switch carries
     * over to later runs.
     */
    private static String protocol = "https";//当前请求协议：https 或 http
}
