/*
 * Sends one signed "setAttr" command that writes an attribute on a device, then reports the reply
 * through a DataCallBack. check() takes the service code, session key and device token from
 * BaseApplication, fixes one timestamp in formatTime, and signs the request with getAuth. It posts
 * the request through the RouteApi from RetrofitUtils. Callers set attrName, and optionally the
 * request object, before check(). onNext and onComplete share isNext so that a stream ending with
 * no reply is still reported.
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmerix.soft.common.utils.LogUtil;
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

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class SetAttr implements CheckData {
    boolean isNext = false;
    private Context context;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    private String logTage =  "setAttr";
    /**
     * formatTime is fixed once per check and used for the "time" field, the request's "when" and
     * the signed text, so all three carry the same value.
     */
    String app_uuid = "",formatTime;
    private String attrName = "";
    /**
     * Body of the "request" field. When it is null at check time it becomes {"value": ""} and is
     * kept, and each check adds or replaces its "when" key.
     */
    private JSONObject jsonRequest;

    public SetAttr(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }


    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public void setJsonRequest(JSONObject jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    @Override
    public void check() {
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // Without both beans no signature can be made, so the call stops and reports "401".
        if (serviceCodeBean == null || sessionKeyBean == null) {
            if (dataCallBack != null) dataCallBack.onError("401");
            return;
        }
        GetDeviceTokenBean getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
        if (getDeviceTokenBean == null) {
            getDeviceTokenBean = new GetDeviceTokenBean();
        }
        app_uuid = Uuid.getUUid(context);
        // Both fields must be set before getAuth, which reads app_uuid and formatTime from the
        // instance rather than taking them as arguments.
        formatTime = TimeUtils.formatTime();
        String auth = getAuth(serviceCodeBean, sessionKeyBean);

        JSONObject object = new JSONObject();
        try {
            object.put("time", formatTime);
            object.put("service_code", serviceCodeBean.getService_code());
            object.put("client_uuid", app_uuid);
            object.put("client_key", serviceCodeBean.getKey());
            object.put("command", "setAttr");
            object.put("device_uuid", getDeviceTokenBean.getDevice_uuid());
            object.put("auth", auth);

            // The nested object has the shape {"attrName": name, "transNo": "", "request": {...,
            // "when": time}}; with a null request, the request part is {"value": "", "when":
            // time}.
            JSONObject jsonSetAttr = new JSONObject();
            jsonSetAttr.put("attrName", attrName);
            jsonSetAttr.put("transNo", "");

            if (jsonRequest == null) {
                jsonRequest = new JSONObject();
                jsonRequest.put("value","");
            }
            // put changes the JSONObject passed to setJsonRequest itself, so the caller's object
            // gains this "when" key.
            jsonRequest.put("when", formatTime);
            jsonSetAttr.put("request", jsonRequest);
            object.put("setAttr", jsonSetAttr);
        } catch (Exception e) {
            e.printStackTrace();
            if (dataCallBack != null) dataCallBack.onError(e.getMessage());
        }
        LogUtil.e("发送json", object.toString());

        String s = object.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), s);
        RouteApi routeApi = null;
        try {
            routeApi = RetrofitUtils.getInstance().getProxyApi(context);
        } catch (Exception e) {
            dataCallBack.onError(e.getMessage());
            return;
        }
        routeApi.setAttr(app_uuid, body)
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
                            isNext =true;
                            String s = responseBody.string();
                            JSONObject object = new JSONObject(s);
                            LogUtil.i("setAttr", s);

                            // The raw text is stored on BaseApplication before the callback check,
                            // so it is saved even when no callback is set.
                            BaseApplication.getInstance().setStr(s);
                            if (dataCallBack == null) {
                                return;
                            }
                            if (object.getInt("resCode") == 0) {
                                // On resCode 0 the callback receives the ResponseBody object, not
                                // the parsed JSONObject; 401 maps to "401", and any other code
                                // passes the whole raw text as the error.
                                if (dataCallBack != null) dataCallBack.onSuccess(responseBody);
                            } else if (object.getInt("resCode") == 401) {
                                dataCallBack.onError("401");
                            } else {
                                dataCallBack.onError(s);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (dataCallBack != null) dataCallBack.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dataCallBack != null) dataCallBack.onError(e.getMessage());
                        e.printStackTrace();
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Completion with no onNext before it is reported as "not next", and the
                        // subscription is then disposed.
                        if (!isNext) {
                            dataCallBack.onError("not next");
                        }
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Signs formatTime + service_code + "setAttr" + app_uuid + key with HMAC-MD5 under the session
     * key. For service code S1, uuid U1 and key K1, the signed text is the stored time followed by
     * "S1setAttrU1K1".
     */
    private String getAuth(ServiceCodeBean serviceCodeBean,
                           SessionKeyBean sessionKeyBean) {
        return AuthUtils.HMAC_MD5(formatTime + serviceCodeBean.getService_code()
                + "setAttr" + app_uuid + serviceCodeBean.getKey(), sessionKeyBean.getSession_key());
    }

    /**
     * Reads the body as text, trims a dangling last separator, and returns the text parsed as a
     * GetStatusBean cast to T, or null if reading fails.
     */
    private <T> T responseBodyToBean(ResponseBody responseBody) {
        try {
            String s = responseBody.string();
            int index = s.lastIndexOf(",");
            // cut off a short trailing fragment without a field after the last comma and close
            // the object
            if (index >= 0 && s.length() - index < 10 && s.indexOf(':', index) < 0) {
                s = s.substring(0, s.lastIndexOf(",")) + "}";

            }
            Gson gson = new Gson();
            Response<T> response = new Gson().fromJson(s, new TypeToken<Response<T>>() {
            }.getType());
            GetStatusBean getStatusBean = gson.fromJson(s, GetStatusBean.class);
            return (T) getStatusBean;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
