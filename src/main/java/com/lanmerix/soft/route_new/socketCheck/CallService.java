/*
 * Sends a signed callService command through the proxy API and reports the outcome to a
 * DataCallBack. check() reads the service code and session key beans from BaseApplication, builds
 * a JSON body that names serviceName and carries the args set earlier through setServiceName and
 * setJsonArgs, and signs it with getAuth. The request runs on the io scheduler, and its reply is
 * handled on the Android main thread. There the reply's resCode decides between onSuccess and
 * onError. The raw reply text is also handed to BaseApplication and stored in preferences, and
 * responseBodyToBean turns a reply body into a GetStatusBean after trimming a dangling trailing
 * comma.
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.GetDeviceTokenBean;
import com.lanmerix.soft.route_new.bean.GetStatusBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CallService implements CheckData {


    /**
     * Receives every outcome of check(): the early failures before any request is sent, and the
     * results once a reply is handled.
     */
    private DataCallBack dataCallBack;
    private Context context;
    /**
     * Set in onSubscribe, and disposed once the stream ends through onError or onComplete.
     */
    private Disposable disposable;
    /**
     * Sent as "args" inside the callService object. If it is null when check() runs, an empty
     * object is put in its place and kept.
     */
    JSONObject jsonArgs;
    /**
     * Set to true when a reply item arrives. If it is still false at onComplete, the callback gets
     * "not next".
     */
    boolean isNext = false;
    private String logTage = this.getClass().getSimpleName();

    /**
     * Filled from Uuid.getUUid at the start of check(). It is used both as the path argument of
     * the request and inside the signed text in getAuth.
     */
    String api_uuid = "";

    /**
     * Empty by default. It is sent as it stands if setServiceName is not called before check().
     */
    private String serviceName = "";

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }


    public void setJsonArgs(JSONObject jsonArgs) {
        this.jsonArgs = jsonArgs;
    }

    public CallService(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;

    }


    @Override
    public void check() {

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();


        // Without a service code and a session key no signature can be built, so the call stops
        // before any request and reports "401". This is the same text a server reply with resCode
        // 401 produces.
        if (serviceCodeBean == null || sessionKeyBean == null) {
            dataCallBack.onError("401");
            return;
        }
        GetDeviceTokenBean getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
        // A missing device token bean is replaced by a new empty one, so reading device_uuid below
        // does not throw a NullPointerException. The request then carries whatever a fresh bean
        // returns.
        if (getDeviceTokenBean == null) {
            getDeviceTokenBean = new GetDeviceTokenBean();
        }
        // Must be assigned before getAuth runs, because getAuth appends api_uuid to the text it
        // signs.
        api_uuid = Uuid.getUUid(context);
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", TimeUtils.formatTime());
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("client_uuid", api_uuid);
            jsonObject.put("client_key", serviceCodeBean.getKey());
            jsonObject.put("command", "callService");

            jsonObject.put("device_uuid", getDeviceTokenBean.getDevice_uuid());
            jsonObject.put("auth", auth);
            JSONObject jsonCs = new JSONObject();
            jsonCs.put("serviceName", serviceName);
            jsonCs.put("transNo", "");
            if (jsonArgs == null) {
                jsonArgs = new JSONObject();
            }
            jsonCs.put("args", jsonArgs);
            jsonObject.put("callService", jsonCs);
        } catch (Exception jsonError) {
            jsonError.printStackTrace();
            if (dataCallBack != null) {
                dataCallBack.onError(jsonError.getMessage());
            }
        }


        LogUtil.e("发送json", jsonObject.toString());
        String jsonObject_str = jsonObject.toString();
        // The whole request is posted as one application/json body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject_str);


        RouteApi routeApi;
        try {
            // If the proxy API cannot be obtained, its message is reported and check() returns, so
            // no request is sent.
            routeApi = RetrofitUtils.getInstance().getProxyApi(context);
        } catch (Exception e) {
            dataCallBack.onError(e.getMessage());
            return;
        }

        Observable<ResponseBody> observable = routeApi.callService(api_uuid, body);
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // makes every callback below run on the UI thread.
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
                            // The stored cloud_data_result is cleared as soon as a reply arrives.
                            // onComplete clears it again.
                            Prefs.with(context).write("cloud_data_result", "");

                            isNext = true;
                            BaseApplication.getInstance().setResponseBody(responseBody);
                            // OkHttp's ResponseBody.string() reads and closes the stream and can
                            // be read only once. The text is therefore read a single time here and
                            // handed to setStr, and the body passed to onSuccess afterwards has
                            // already been read.
                            String s = responseBody.string();
                            BaseApplication.getInstance().setStr(s);

                            if (TextUtils.isEmpty(s)) {

                                // An empty reply counts as success.
                                dataCallBack.onSuccess(responseBody);
                            } else {
                                JSONObject jsonObject = new JSONObject(s);
                                // The parsed reply is stored under cloud_data_callservice before
                                // resCode is checked, so it is kept for error replies as well.
                                Prefs.with(context).write("cloud_data_callservice", jsonObject.toString());
                                // resCode 0 succeeds. 401 and -2 report that code as text, and any
                                // other value reports the whole reply. A reply without resCode
                                // throws, and the catch below reports the error.
                                if (jsonObject.getInt("resCode") == 0) {
                                    LogUtil.e("ok_jsonObject_str=", jsonObject_str);
                                    dataCallBack.onSuccess(responseBody);

                                } else if (jsonObject.getInt("resCode") == 401) {
                                    LogUtil.e("err_jsonObject_str=", jsonObject_str);
                                    dataCallBack.onError("401");

                                } else if (jsonObject.getInt("resCode") == -2) {
                                    LogUtil.e("err_jsonObject_str=", jsonObject_str);
                                    dataCallBack.onError("" + jsonObject.getInt("resCode"));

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
                        // Transport failures, such as a failed connection or an HTTP error raised
                        // by the stream, reach the callback with their message before the
                        // subscription is disposed.
                        if (dataCallBack != null)
                            dataCallBack.onError(e.getMessage());
                        e.printStackTrace();
                        if (disposable != null)
                            disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        Prefs.with(context).write("cloud_data_result", "");

                        // A stream that completes without emitting any reply still reports to the
                        // callback, as "not next".
                        if (!isNext) {
                            dataCallBack.onError("not next");
                        }
                        if (disposable != null)
                            disposable.dispose();

                    }
                });
    }


    /**
     * The signed text joins the current time, the service code, the literal "callService",
     * api_uuid and the client key with no separators, for example T + S + "callService" + U + K.
     * It is then HMAC-MD5 signed with the session key as the key.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        StringBuilder sb = new StringBuilder(TimeUtils.formatTime());
        sb.append(serviceCodeBean.getService_code());
        sb.append("callService");
        sb.append(api_uuid);
        sb.append(serviceCodeBean.getKey());
        LogUtil.e("getAuth=", sb.toString());
        return AuthUtils.HMAC_MD5(sb.toString(), sessionKeyBean.getSession_key());
    }


    /**
     * Reads the body text, applies the trailing-comma trim below, and parses the result with Gson
     * as a GetStatusBean, which is then cast to the caller's T. An IOException while reading ends
     * in null.
     */
    public <T> T responseBodyToBean(ResponseBody responseBody) {
        try {
            String json = responseBody.string();
            // Example: {"a":1,} is 8 characters with its last comma at index 6. Since 8 - 6 = 2 <
            // 10 and no field follows the comma, it becomes {"a":1}. A field after the last comma,
            // as in {"a":1,"b":2}, is kept, and so is a body without a comma.
            int i = json.lastIndexOf(",");
            int length = json.length();

            // a short fragment without a field after the last comma is cut off and the object
            // closed again
            if (i >= 0 && length - i < 10 && json.indexOf(':', i) < 0) {
                json = json.substring(0, i);
                json += "}";
            }
            Gson gson = new Gson();
            return (T) gson.fromJson(json, GetStatusBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
