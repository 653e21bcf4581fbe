/*
 * Reads cloud values by posting a signed cloudGetValue command through the proxy API. setJsonParam
 * builds a one-entry array naming the key to read, and check() signs and sends it, then hands the
 * array found under "cloudGetValue" in the reply to the DataCallBack's onSuccess. getAuth stamps
 * the current time into formatTime, and check() sends that same time as the request's "time", so
 * the signed time and the sent time match. The request runs on the io scheduler, and its reply is
 * handled on the main thread.
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.JsonUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudGetValue implements CheckData {


    private DataCallBack dataCallBack;
    private Context context;
    /**
     * Set in onSubscribe, and disposed once the stream ends through onError or onComplete.
     */
    private Disposable disposable;
    private String device_uuid;
    /**
     * Starts as an empty array, so calling check() without setJsonParam sends "cloudGetValue": [].
     */
    JSONArray jsonParam = new JSONArray();
    String api_uuid = "";
    /**
     * Set to true when a reply item arrives. If it is still false at onComplete, the callback gets
     * "not next".
     */
    boolean isNext = false;
    /**
     * Written by getAuth and read when check() builds the request. It stays empty until getAuth
     * has run.
     */
    String formatTime = "";

    public CloudGetValue(Context context,  DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;

    }

    /**
     * Each call replaces the array instead of adding to it. Example: setJsonParam("a") followed by
     * setJsonParam("b") sends [{"key":"b"}].
     */
    public void setJsonParam(String key) {
        jsonParam = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonParam.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void check() {

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // Without a service code and a session key no signature can be built, so check() reports
        // "401" and sends nothing.
        if (serviceCodeBean == null || sessionKeyBean == null) {
            dataCallBack.onError("401");
            return;
        }
        // api_uuid is set before getAuth because it is part of the signed text.
        api_uuid = Uuid.getUUid(context);
        // getAuth must run before the body is built, because it fills formatTime, which the "time"
        // field below reads.
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", formatTime);
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            // The service key is sent under "api_key" and is also part of the signed text.
            jsonObject.put("api_key", serviceCodeBean.getKey());
            jsonObject.put("command", "cloudGetValue");
            jsonObject.put("auth", auth);
            jsonObject.put("cloudGetValue", jsonParam);
        } catch (Exception jsonError) {
            jsonError.printStackTrace();
            if (dataCallBack != null) {
                dataCallBack.onError(jsonError.getMessage());
            }
        }


        LogUtil.e("发送json", jsonObject.toString());
        String jsonObject_str = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject_str);


        RouteApi routeApi = null;
        try {
            // If the proxy API cannot be obtained, its message is reported and check() returns, so
            // no request is sent.
            routeApi = RetrofitUtils.getInstance().getProxyApi(context);
        } catch (Exception e) {
            dataCallBack.onError(e.getMessage());
            return;
        }

        Observable<ResponseBody> observable = routeApi.cloudGetValue(api_uuid, body);
        // The request runs on the io scheduler, and the callbacks below run on the main thread.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            isNext = true;
                            BaseApplication.getInstance().setResponseBody(responseBody);
                            // The body stream can be read only once, so its text is read here a
                            // single time and handed to setStr.
                            String s = responseBody.string();
                            LogUtil.e("cloudSetValue", s);
                            BaseApplication.getInstance().setStr(s);

                            if (TextUtils.isEmpty(s)) {

                                // Unlike callService, an empty reply is reported as an error here,
                                // with the text "no data".
                                dataCallBack.onError("no data");
                            } else {
                                JSONObject jsonObject = new JSONObject(s);
                                // The found value is cast to JSONArray. If it is another type, the
                                // cast throws and the catch below reports the error.
                                JSONArray jsonArray = (JSONArray) JsonUtil.getInstance().findObj(jsonObject, "cloudGetValue");

                                // On success the callback receives the JSONArray itself, not the
                                // response body.
                                dataCallBack.onSuccess(jsonArray);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            dataCallBack.onError(e.getMessage());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Transport failures reach the callback with their message before the
                        // subscription is disposed.
                        if (dataCallBack != null)
                            dataCallBack.onError(e.getMessage());
                        e.printStackTrace();
                        if (disposable != null)
                            disposable.dispose();
                    }

                    @Override
                    public void onComplete() {

                        // A stream that completes without emitting any reply still reports "not
                        // next" to the callback.
                        if (!isNext) {
                            dataCallBack.onError("not next");
                        }
                        if (disposable != null)
                            disposable.dispose();

                    }
                });
    }

    private DeviceEntity.DeviceInfo getMyDeviceInfo() {
        List<DeviceEntity.DeviceInfo> deviceInfoList = BaseApplication.getInstance().getDeviceInfoList();
        for (DeviceEntity.DeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo.uuid.startsWith(device_uuid)) {
                return deviceInfo;
            }
        }
        return null;
    }

    /**
     * Stores the current time in formatTime and HMAC-MD5 signs, keyed with the session key, the
     * text time + service code + "cloudGetValue" + api_uuid + key, joined with no separators.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {

        formatTime = TimeUtils.formatTime();
        return AuthUtils.HMAC_MD5(formatTime + serviceCodeBean.getService_code() + "cloudGetValue" + api_uuid + serviceCodeBean.getKey(), sessionKeyBean.getSession_key());

    }


}
