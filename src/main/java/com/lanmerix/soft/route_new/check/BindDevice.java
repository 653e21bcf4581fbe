/*
 * Builds a device-binding request from the router login data and the app's stored service code and
 * session key, then posts it as JSON on an IO thread and handles the result on the main thread.
 * The request is signed with an HMAC-MD5 over selected fields, keyed with the service secret.
 * getAuth must run before the "time" field is filled, because it sets formatTime, which is both
 * signed and sent. A response gets the login token attached, is stored on the application
 * singleton and is handed to the callback. Errors reach the callback as a message parsed by
 * ActivityUtil.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginWavlinkBean;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.RegisterDeviceBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each check() call sends one bind request. clientid, formatTime, device_uuid and device_name are
 * filled by check() and read later by the observer or by getAuth.
 */
public class BindDevice implements CheckData {

    private  Context context;
    private  DataCallBack dataCallBack;

    private Disposable disposable;
    /**
     * Written by getAuth and then sent as "time", so the time that is signed and the time that is
     * sent are the same string.
     */
    private String formatTime;
    /**
     * Holds the login token that check() reads. The observer attaches it to the response, so the
     * value comes from the same call that built the request.
     */
    private String clientid = "";

    LoginWavlinkBean loginWavlinkBean;
    public BindDevice(Context context, LoginWavlinkBean loginWavlinkBean, DataCallBack dataCallBack) {

        this.context = context;
        this.dataCallBack = dataCallBack;
        this.loginWavlinkBean = loginWavlinkBean;
    }

    private String device_uuid;
    private String device_name;

    @Override
    public void check() {

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);

        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // The device key is the HMAC-MD5 of the router's device password, keyed with a fixed tag.
        // It is sent and is also part of the signed string.
        String device_key = getDevice_key(loginWavlinkBean.getDevice_password(),"DEVICE_KEY_SECRET_PLACEHOLDER");
        // This is "1" when the locale country is CN and "0" otherwise.
        String push_lang = getPush_lang(context);

        JSONObject object = new JSONObject();
        try {

            DeviceManager.getInstance(context).getRouteCModel();
            UserInfoForApp userInfoForApp = new UserInfoForApp(context);
            // The router uuid gets a fixed prefix. For example, uuid "A1B2" gives "WLINKGW_A1B2".
            device_uuid = "WLINKGW_"+ loginWavlinkBean.getUuid();

            device_name = loginWavlinkBean.getDevice_name();
            String push_enabled = "0";

            // This must come before the "time" put below. Otherwise formatTime is still null, and
            // JSONObject.put with a null value leaves the key out.
            String auth = getAuth(sessionKeyBean.getKey(), device_uuid, device_name, device_key, push_enabled, serviceCodeBean);

            // The same login token is sent twice, as push_token and as login_token, and is kept
            // for the response.
            clientid = userInfoForApp.getLoginToken();
            object.put("service_code", serviceCodeBean.getService_code());
            object.put("api_key",sessionKeyBean.getKey());
            object.put("device_name",device_name);
            object.put("device_uuid",device_uuid);
            object.put("device_key",device_key);
            object.put("time",formatTime);
            object.put("push_lang",push_lang);
            object.put("push_test","0");
            object.put("push_vendor","getui");
            object.put("push_token",clientid);
            // push_enabled is "0" here, and that same value is part of the signed auth string.
            object.put("push_enabled",push_enabled);
            object.put("push_interval","0");
            object.put("push_threshold","0");


            object.put("user_key", userInfoForApp.getUserKey());
            object.put("login_token",userInfoForApp.getLoginToken());
            object.put("provision_key",loginWavlinkBean.getProvision_key());
            object.put("provision_seed", loginWavlinkBean.getProvision_seed());

            object.put("mac", loginWavlinkBean.getDevice_mac());

            object.put("auth",auth);


        } catch (JSONException e) {
            // After a JSONException the request is still sent, carrying only the fields put before
            // the failure.
            e.printStackTrace();
        }

        String appUuid = Uuid.getUUid(context);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"),
                        object.toString());

        // subscribeOn(io) moves the network call off the main thread. observeOn(mainThread)
        // delivers the callbacks where UI code can use them.
        RetrofitUtils.getInstance().getRouteApi2(false).bindDevice(appUuid,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterDeviceBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RegisterDeviceBean registerBean) {

                        LogUtil.e("registerBean", registerBean.toString());
                        // The response is stored and given clientid only when a callback exists.
                        // Without a callback it is logged and nothing else happens.
                        if (dataCallBack != null) {
                            registerBean.setClientid(clientid);
                            BaseApplication.getInstance().setRegisterDeviceBean(registerBean);
                            dataCallBack.onSuccess(registerBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The raw exception message passes through ActivityUtil.parsingMsg before
                        // it reaches the caller.
                        String error = ActivityUtil.parsingMsg(e.getMessage());
                        e.printStackTrace();
                        if (dataCallBack != null) {
                            dataCallBack.onError(error);
                        }
                        if (disposable != null && disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {

                        if (disposable != null && disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }

                    }
                })
        ;
    }

    private String getAuth(String sessionKey, String device_uuid, String device_name, String device_key, String push_enabled, ServiceCodeBean serviceCodeBean) {

        // Side effect: this sets formatTime for check() to send.
        formatTime = TimeUtils.formatTime();
        // The fields are joined with no separators in the order time, session key, service code,
        // uuid, name, device key, push flag. The result is keyed with the service secret, so the
        // server must join them in the same order.
        String auth = AuthUtils.HMAC_MD5(formatTime + sessionKey + serviceCodeBean.getService_code
                () + device_uuid  + device_name + device_key + push_enabled,serviceCodeBean.getSecret());


        return auth;
    }

    private String getDevice_key(String password, String service_tag) {
        // The tag is the HMAC key and the password is the message.
        return AuthUtils.HMAC_MD5(password, service_tag);
    }

    private String getPush_lang(Context mContext) {
        String push_langString = "0";
        // Only the country part of the configured locale is used. For example, zh_CN gives "1",
        // while zh_TW and en_US give "0".
        String locale = mContext.getResources().getConfiguration().locale.getCountry();
        if (locale.equals("CN")) {
            push_langString = "1";
        }
        return push_langString;
    }
}
