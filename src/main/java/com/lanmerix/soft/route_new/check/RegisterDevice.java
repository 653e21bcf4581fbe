/*
 * Registers a device with the remote service together with its push settings. The caller creates
 * the object with the device's name, password and uuid, then calls regist2. regist2 reads the
 * service code and session key beans from BaseApplication and builds the device key from the
 * password. It signs the request fields with an HMAC keyed by the service secret and posts them as
 * JSON. The reply gets the stored push client id added, is cached in BaseApplication and is passed
 * to the callback on the main thread. regist2 uses both beans right away, so BaseApplication must
 * be able to supply them before it runs.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.RegisterDeviceBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDevice {

    /**
     * Held weakly so a pending request does not keep the context alive; once it is collected,
     * mContext.get() returns null and getPush_lang would throw on it.
     */
    private WeakReference<Context> mContext;
    String device_password = "";
    String device_uuid = "";
    String device_name = "";
    /**
     * Filled from the session key in regist2; the same value goes into the body and into the
     * signed text.
     */
    String api_key = "";
    /**
     * Read from preferences in regist2 and copied onto the reply in onNext, so the cached
     * registration records which push client id was sent.
     */
    String clientid = "";
    DataCallBack dataCallBack;
    private Disposable disposable;

    public RegisterDevice(Context context, String device_name, String device_password, String device_uuid) {
        mContext = new WeakReference<>(context);
        this.device_name = device_name;
        this.device_password = device_password;
        this.device_uuid = device_uuid;
    }

    /**
     * The signed text is the formatted time, api key, service code, device uuid, device name,
     * device key and push flag joined in this order with no separators. Any change to the order or
     * to one field gives a different HMAC.
     */
    private String getAuth(String api_key, String device_uuid, String device_name, String device_key,
                           String push_enabled, ServiceCodeBean serviceCodeBean) {
        String formatTime = TimeUtils.formatTime();
        String authText = formatTime + api_key +
                serviceCodeBean.getService_code() +
                device_uuid + device_name + device_key + push_enabled;
        return AuthUtils.HMAC_MD5(authText, serviceCodeBean.getSecret());
    }

    /**
     * The device key is the HMAC of the password keyed by the service tag, so the body carries
     * this digest and never the password itself.
     */
    private String getDevice_key(String password, String service_tag) {
        return AuthUtils.HMAC_MD5(password, service_tag);
    }

    /**
     * The observer below uses this parameter, which shadows the field, so its null checks test the
     * argument passed here.
     */
    public void regist2(final DataCallBack dataCallBack) {
        // Used only in the signed text; the body's push_enabled field is written separately as the
        // same literal "0".
        String push_enabled = "0";
        String service_tag = "YOUR_SERVICE_TAG";
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(mContext.get());
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        this.dataCallBack = dataCallBack;
        api_key = sessionKeyBean.getKey();
        String device_key = getDevice_key(device_password, service_tag);
        String push_lang = getPush_lang(mContext.get());
        String auth = getAuth(api_key, device_uuid, device_name, device_key, push_enabled, serviceCodeBean);
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, and whatever keys were put before it are still sent in
        // the request below.
        try {
            UserInfoForApp userInfoForApp = new UserInfoForApp(mContext.get());
            // Yields an empty string when no client id was ever stored, and that empty string is
            // then sent as push_token.
            clientid = Prefs.with(mContext.get()).getString("clientid", "");

            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", api_key);
            jsonObject.put("device_name", device_name);
            jsonObject.put("device_uuid", device_uuid);
            jsonObject.put("device_key", device_key);
            jsonObject.put("time", TimeUtils.formatTime());
            jsonObject.put("push_lang", push_lang);
            jsonObject.put("push_test", "0");
            jsonObject.put("push_vendor", "getui");
            jsonObject.put("push_token", clientid);
            jsonObject.put("push_enabled", "0");
            jsonObject.put("push_interval", "0");
            jsonObject.put("push_threshold", "0");
            jsonObject.put("user_key", userInfoForApp.getUserKey());
            jsonObject.put("login_token", userInfoForApp.getLoginToken());
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The install id from getUUid2 goes as its own argument to registerDevice, outside the
        // JSON body.
        String uUid2 = Uuid.getUUid2(mContext.get());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        // The request runs on the io scheduler and the observer runs on the main thread, so the
        // callback can update the UI directly.
        RetrofitUtils.getInstance().getRouteApi2(false).registerDevice(uUid2, body)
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
                        // With a null callback the reply is only logged; it is neither stamped
                        // with the client id nor cached.
                        if (dataCallBack != null) {
                            registerBean.setClientid(clientid);
                            BaseApplication.getInstance().setRegisterDeviceBean(registerBean);
                            dataCallBack.onSuccess(registerBean);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (dataCallBack != null) {
                            // e.getMessage() may be null, and that null is passed on unchanged.
                            dataCallBack.onError(e.getMessage());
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


    /**
     * Gives "1" when the locale's country is "CN" and "0" for any other country, including an
     * empty one; for example, a locale with country "US" gives "0".
     */
    private String getPush_lang(Context mContext) {
        return mContext.getResources().getConfiguration().locale.getCountry().equals("CN") ? "1" : "0";
    }
}
