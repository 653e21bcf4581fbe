/*
 * Unbinds a router device from the user's account on the remote service. It is built with the
 * device's info and a callback, and the password comes from setDevice_password, which leaves it
 * null until called. check() forms the device uuid from a fixed prefix and the info's uuid and
 * uses the login token as the push token. It signs these with the service secret and posts them.
 * The reply is cached in BaseApplication and passed to the callback, and error texts are first
 * passed through ActivityUtil.parsingMsg.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.RouteCModel;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.bean.UnregisterDeviceBean;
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

public class UnbindDevice implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    private String device_password;
    /**
     * Written by getAuth and read by check, so the body's "time" is the very string that was
     * signed.
     */
    private String formatTime;
    private String device_uuid;
    private String device_name;
    /**
     * Holds the login token, which is sent as push_token and signed as the push token.
     */
    private String clientid="";
    private Disposable disposable;
    DeviceEntity.DeviceInfo deviceInfo;

    public UnbindDevice(Context context, DeviceEntity.DeviceInfo deviceInfo, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.deviceInfo = deviceInfo;
    }

    /**
     * check() derives the device key from this value, so it has to be set before check() runs.
     */
    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }
    @Override
    public void check() {
        String service_tag = "YOUR_SERVICE_TAG";
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // The device key is the HMAC of the password keyed by the service tag, as in
        // RegisterDevice.
        String device_key = getDevice_key(device_password, service_tag);
        JSONObject jsonObject = new JSONObject();
        try {
            DeviceManager deviceManager = DeviceManager.getInstance(context);
            RouteCModel routeCModel = deviceManager.getRouteCModel();
            UserInfoForApp userInfoForApp = new UserInfoForApp(context);
            // For example, a device uuid "abc" becomes "WLINKGW_abc", which is both sent and
            // signed.
            device_uuid = "WLINKGW_"+deviceInfo.uuid;
            device_name = routeCModel.getSsid();
            // push_token and login_token therefore carry the same token.
            clientid = userInfoForApp.getLoginToken();
            // getAuth also stores the timestamp in formatTime, which is sent as "time"
            String auth = getAuth(sessionKeyBean.getKey(), device_uuid, "getui", clientid, serviceCodeBean);
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("device_uuid", device_uuid);
            jsonObject.put("device_key", device_key);
            jsonObject.put("time", formatTime);
            jsonObject.put("push_vendor", "getui");
            jsonObject.put("push_token", clientid);
            jsonObject.put("user_key", userInfoForApp.getUserKey());
            jsonObject.put("login_token", userInfoForApp.getLoginToken());
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
            dataCallBack.onError(e.getMessage());
        }
        // This uses getUUid, passed as the call's first argument outside the body.
        String uUid = Uuid.getUUid(context);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        RetrofitUtils.getInstance().getRouteApi2(false).UnbindDevice(uUid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnregisterDeviceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(UnregisterDeviceBean unregisterDeviceBean) {
                        LogUtil.e("unregisterDeviceBean", unregisterDeviceBean.toString());
                        // With a null callback the reply is only logged and not cached.
                        if (dataCallBack != null) {
                            BaseApplication.getInstance().setUnregisterDeviceBean(unregisterDeviceBean);
                            dataCallBack.onSuccess(unregisterDeviceBean);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The raw message goes through ActivityUtil.parsingMsg before it reaches
                        // the callback.
                        String errorMsg = ActivityUtil.parsingMsg(e.getMessage());
                        e.printStackTrace();
                        if(dataCallBack!=null){
                            dataCallBack.onError(errorMsg);
                        }
                        if (disposable != null) {
                            if (disposable.isDisposed()) {
                                disposable.dispose();
                                disposable = null;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            if (disposable.isDisposed()) {
                                disposable.dispose();
                                disposable = null;
                            }
                        }
                    }
                });
    }


    private String getDevice_key(String password, String service_tag) {
        return AuthUtils.HMAC_MD5(password, service_tag);
    }

    /**
     * The text is the time, api key, service code, device uuid, push vendor and push token joined
     * in this order. Because check passes the vendor literal that the body also sends, changing
     * one of the two without the other makes them differ.
     */
    private String getAuth(String api_key, String device_uuid, String push_vendor,
                           String push_token, ServiceCodeBean serviceCodeBean) {

        formatTime = TimeUtils.formatTime();
        String authText = formatTime + api_key +
                serviceCodeBean.getService_code() +
                device_uuid + push_vendor + push_token;
        return AuthUtils.HMAC_MD5(authText, serviceCodeBean.getSecret());
    }

}
