/*
 * Writes cloud values by posting a signed cloudSetValue command through the proxy API. The values
 * come from setJsonParam, either as one key and value pair or as a whole array passed in. check()
 * signs them with getAuth, sends them, and judges the reply by the result of the first entry in
 * its "cloudSetValue" array. getAuth stores the time it signs in formatTime, which check() then
 * sends as "time", so getAuth has to run before the body is built. The request runs on the io
 * scheduler, and the reply is handled on the main thread and reported to the DataCallBack.
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudSetValue implements CheckData {


    private DataCallBack dataCallBack;
    private Context context;
    /**
     * Set in onSubscribe, and disposed once the stream ends through onError or onComplete.
     */
    private Disposable disposable;
    /**
     * Starts as an empty array, so calling check() without setJsonParam sends "cloudSetValue": [].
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

    public CloudSetValue(Context context,  DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;

    }

    /**
     * Replaces the whole array with one entry. Example: ("mode", "1") gives
     * [{"key":"mode","value":"1"}], and the value is always sent as a string.
     */
    public void setJsonParam(String key, String value) {
        jsonParam = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", key);
            jsonObject.put("value", value);
            jsonParam.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the caller's array object itself, so any change the caller makes to it before check()
     * is part of what is sent.
     */
    public void setJsonParam(JSONArray jsonArray) {
        jsonParam = jsonArray;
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
            jsonObject.put("api_key", serviceCodeBean.getKey());
            jsonObject.put("command", "cloudSetValue");
            jsonObject.put("auth", auth);
            jsonObject.put("cloudSetValue", jsonParam);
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

        // An exception thrown while setting up the subscription is only printed here. The callback
        // is not told about it.
        try {
            Observable<ResponseBody> observable = routeApi.cloudSetValue(api_uuid, body);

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
                                // The body stream can be read only once, so its text is read here
                                // a single time and handed to setStr. The body passed to onSuccess
                                // afterwards has already been read.
                                String s = responseBody.string();
                                BaseApplication.getInstance().setStr(s);

                                if (TextUtils.isEmpty(s)) {

                                    // An empty reply counts as success.
                                    dataCallBack.onSuccess(responseBody);
                                } else {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Only element 0 of the returned array is checked. Result 0
                                    // succeeds, 401 reports "401", and anything else reports the
                                    // whole reply. An empty array or an entry without "result"
                                    // throws, and the catch below reports the error.
                                    JSONArray jsonArray = (JSONArray) JsonUtil.getInstance().findObj(jsonObject, "cloudSetValue");
                                    JSONObject firstResult = jsonArray.getJSONObject(0);
                                    if (firstResult.getInt("result") == 0) {
                                        dataCallBack.onSuccess(responseBody);
                                    } else if (firstResult.getInt("result") == 401) {
                                        dataCallBack.onError("401");
                                    } else {
                                        dataCallBack.onError(s);

                                    }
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

                            // A stream that completes without emitting any reply still reports
                            // "not next" to the callback.
                            if (!isNext) {
                                dataCallBack.onError("not next");
                            }
                            if (disposable != null)
                                disposable.dispose();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the current time in formatTime and HMAC-MD5 signs, keyed with the session key, the
     * text time + service code + "cloudSetValue" + api_uuid + key, joined with no separators.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {

        formatTime = TimeUtils.formatTime();
        return AuthUtils.HMAC_MD5(formatTime + serviceCodeBean.getService_code() + "cloudSetValue" + api_uuid + serviceCodeBean.getKey(), sessionKeyBean.getSession_key());

    }


}
