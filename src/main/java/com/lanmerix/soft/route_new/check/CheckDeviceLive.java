/*
 * Sends a "checkDeviceLive" command carrying a caller-supplied JSON array through the proxy API,
 * signed with HMAC-MD5 keyed by the session key. A response is stored on the application singleton
 * before it goes to DataCallBack. The object can be built with the two-argument constructor, or
 * with the no-argument one plus setters. Either way, context and callback must be set before
 * check(), because several paths call the callback without a null check. A missing service code or
 * session key reports "401" and sends nothing. A stream that completes with no item reports "not
 * next".
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.CheckDeviceLiveBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckDeviceLive implements CheckData{

    String app_uuid;
    private Context context;
    private  DataCallBack dataCallBack;
    /**
     * This starts as an empty array, so a check() without setJsonArrayCheckDeviceLive sends an
     * empty list.
     */
    private  JSONArray jsonArrayCheckDeviceLive = new JSONArray();

    private Disposable disposable;
    /**
     * Set by onNext and read by onComplete to tell an empty response from a delivered one.
     */
    boolean isNext = false;

    public CheckDeviceLive(){

    }

    public CheckDeviceLive(Context context, DataCallBack dataCallBack) {

        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDataCallBack(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }


    /**
     * The array is held by reference and serialized when check() builds the request.
     */
    public void setJsonArrayCheckDeviceLive(JSONArray jsonArrayCheckDeviceLive) {
        this.jsonArrayCheckDeviceLive = jsonArrayCheckDeviceLive;
    }

    @Override
    public void check() {

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        if(serviceCodeBean==null||sessionKeyBean==null){
            dataCallBack.onError("401");
            return;
        }

        String auth = getAuth(serviceCodeBean,sessionKeyBean);

        app_uuid = Uuid.getUUid(context);

        JSONObject object = new JSONObject();
        try{
            object.put("time",TimeUtils.formatTime());
            object.put("service_code",serviceCodeBean.getService_code());
            // The api key here is the service code's key, not the session key's. It is the same
            // value that goes into the signed string in getAuth.
            object.put("api_key",serviceCodeBean.getKey());
            object.put("command","checkDeviceLive");
            object.put("auth",auth);
            object.put("checkDeviceLive",jsonArrayCheckDeviceLive);


        } catch (Exception e) {
            // The error is reported, but execution goes on and sends whatever fields were put
            // before the exception.
            e.printStackTrace();
            if(dataCallBack!=null){
                dataCallBack.onError(e.getMessage());
            }
        }

        LogUtil.e("发送json",object.toString());

        String appString = object.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json")
                , appString);


        RouteApi routeApi = null;

        try {
            // If getProxyApi throws, the message goes to the callback and no request is made.
            routeApi = RetrofitUtils.getInstance().getProxyApi(context);

        } catch (Exception e) {

            dataCallBack.onError(e.getMessage());
            return;
        }

        // The app uuid is passed alongside the body, and the same uuid is part of the signed
        // string.
        routeApi.checkDeviceLive(app_uuid,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckDeviceLiveBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(CheckDeviceLiveBean checkDeviceLiveBean) {



                        try {
                            // Set first, so that onComplete does not also report "not next" even
                            // if the logging or the callback below throws.
                            isNext = true;
                            LogUtil.e("CheckDeviceLiveBean",checkDeviceLiveBean.toString());
                            // Stored before the callback runs, so code reached from onSuccess can
                            // already read it from the singleton.
                            BaseApplication.getInstance().setCheckDeviceLiveBean(checkDeviceLiveBean);
                            dataCallBack.onSuccess(checkDeviceLiveBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception thrown inside onSuccess lands here, so the caller can
                            // get onSuccess and then onError for the same response.
                            dataCallBack.onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {


                        if(dataCallBack!=null){
                            dataCallBack.onError(e.getMessage());
                        }

                        e.printStackTrace();
                        if (disposable != null) {
                            disposable.dispose();
                        }



                    }

                    @Override
                    public void onComplete() {
                        if(!isNext){
                            // This is reached only when the stream completed without delivering an
                            // item.
                            dataCallBack.onError("not next");
                        }
                        if (disposable != null) {
                            disposable.dispose();
                        }

                    }
                });


    }

    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {

        // The signed string is time, service code, "checkDeviceLive", app uuid and the service
        // key, joined with no separators. It is keyed with the session key.
        return AuthUtils.HMAC_MD5(TimeUtils.formatTime() + serviceCodeBean.getService_code()+"checkDeviceLive"
                + Uuid.getUUid(context) + serviceCodeBean.getKey(),sessionKeyBean.getSession_key());
    }

}
