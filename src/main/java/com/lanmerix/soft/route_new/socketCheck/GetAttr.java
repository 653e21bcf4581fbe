/*
 * Sends one signed "getAttr" command for a device and reports the JSON reply through a
 * DataCallBack. check() reads the service code, session key and device token from BaseApplication,
 * signs them with getAuth, and posts the request through the RouteApi from RetrofitUtils. The
 * request runs on an io thread and its callbacks run on the main thread. Callers set the attribute
 * with setAttrName, or a whole "getAttr" object with setJsonGetAttr, before check().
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

public class GetAttr implements CheckData {
    /**
     * Set on the first reply in onNext; onComplete reads it to report "not next" when the call
     * ended without any reply.
     */
    boolean isNext = false;
    private Context context;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    private String attrName = "";
    String app_uuid = "";
    /**
     * Sent as the "getAttr" field. When it is null at check time it is built as {"attrName":
     * attrName} and kept here, so later checks on this instance send that same object.
     */
    JSONObject jsonGetAttr;

    public GetAttr(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public void setJsonGetAttr(JSONObject jsonGetAttr) {
        this.jsonGetAttr = jsonGetAttr;
    }

    @Override
    public void check() {
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // Both beans feed the request and its signature, so a missing one stops here and is
        // reported as "401", the same text a 401 reply produces.
        if (serviceCodeBean == null || sessionKeyBean == null) {
            if (dataCallBack != null) dataCallBack.onError("401");
            return;
        }
        GetDeviceTokenBean getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
        // Without a stored token bean a new empty one is used, so device_uuid is whatever that
        // bean returns by default.
        if (getDeviceTokenBean == null) {
            getDeviceTokenBean = new GetDeviceTokenBean();
        }
        // Must run before getAuth, which reads app_uuid from this field to build the signed text.
        app_uuid = Uuid.getUUid(context);
        String auth = getAuth(serviceCodeBean, sessionKeyBean);

        JSONObject object = new JSONObject();
        try {
            object.put("time", TimeUtils.formatTime() );
            object.put("service_code", serviceCodeBean.getService_code());
            object.put("client_uuid", app_uuid);
            object.put("client_key", serviceCodeBean.getKey());
            object.put("command", "getAttr");
            object.put("device_uuid", getDeviceTokenBean.getDevice_uuid());
            object.put("auth", auth);
            if (jsonGetAttr == null) {
                jsonGetAttr = new JSONObject();
                jsonGetAttr.put("attrName", attrName);
            }
            object.put("getAttr", jsonGetAttr);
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

        // app_uuid is passed along with the body; the request runs on the io scheduler and the
        // Observer callbacks below run on the Android main thread.
        routeApi.getAttr(app_uuid, body)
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
                            String s = responseBody.string();
                            JSONObject object = new JSONObject(s);
                            LogUtil.i("getAttr", s);

                            // The raw text and the ResponseBody object are stored on
                            // BaseApplication before resCode is checked, so they are replaced even
                            // when the reply is an error.
                            BaseApplication.getInstance().setStr(s);
                            BaseApplication.getInstance().setResponseBody(responseBody);

                            // resCode 0 passes the parsed JSONObject to onSuccess and 401 maps to
                            // "401"; any other code passes the whole raw text as the error, so a
                            // reply {"resCode":3} is reported with exactly that text.
                            if (object.getInt("resCode") == 0) {
                                if (dataCallBack != null) dataCallBack.onSuccess(object);
                            } else if (object.getInt("resCode") == 401) {
                                dataCallBack.onError("401");
                            } else {
                                dataCallBack.onError(s);
                            }


                        } catch (Exception e) {
                            // A body that is not JSON or lacks resCode is reported here; isNext
                            // is already true, so onComplete reports nothing more.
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
                        // Completion with no prior onNext means no reply item arrived, so it is
                        // reported as the error "not next".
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
     * Signs time + service_code + "getAttr" + app_uuid + key with HMAC-MD5 under the session key.
     * For service code S1, uuid U1 and key K1, the signed text is the current time followed by
     * "S1getAttrU1K1".
     */
    private String getAuth(ServiceCodeBean serviceCodeBean,
                           SessionKeyBean sessionKeyBean) {
        return AuthUtils.HMAC_MD5(TimeUtils.formatTime()  + serviceCodeBean.getService_code()
                + "getAttr" + app_uuid + serviceCodeBean.getKey(), sessionKeyBean.getSession_key());
    }

    /**
     * Reads the body as text, trims a dangling last separator, and returns the text parsed as a
     * GetStatusBean cast to T; an IOException while reading gives null.
     */
    public <T> T responseBodyToBean(ResponseBody responseBody) {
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
