/*
 * Fetches the service code bean that the other requests in this package read through
 * getServiceCodeBean to sign and address their calls. check() posts two fixed fields and chooses
 * one of two route APIs from a stored preference. On a reply it stores the bean in BaseApplication
 * and notifies the callback. If the stream completes without an item, it reports "not next"
 * instead.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCode implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    /**
     * Set in onNext so that onComplete can tell an empty stream from one that delivered a bean.
     */
    boolean isNext=false;
    public ServiceCode(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void check() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds only the two fixed values and, unlike the later requests, has no time
            // or auth field.
            jsonObject.put("service_code","YOUR_SERVICE_CODE");
            jsonObject.put("service_tag","YOUR_SERVICE_TAG");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("发送json", jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        // The "param_loginUser" flag picks the API, defaulting to getRouteApi2 when the flag was
        // never stored.
        boolean isConnect = Prefs.with(context).readBoolean("param_loginUser", true);
        // This uses getUUid, not the getUUid2 that RegisterDevice and SendVerificationCode use.
        String uUid = Uuid.getUUid(context);
        (isConnect ? RetrofitUtils.getInstance().getRouteApi2(false) : RetrofitUtils.getInstance().getRouteApi(false))
                .getServiceCode(uUid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServiceCodeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ServiceCodeBean serviceCodeBean) {
                        isNext = true;
                        LogUtil.e("返回", serviceCodeBean.getKey());
                        // Stored before the callback runs, so the callback can already read the
                        // bean through BaseApplication.
                        BaseApplication.getInstance().setServiceCodeBean(serviceCodeBean);
                        if (dataCallBack != null) {
                            dataCallBack.onSuccess(serviceCodeBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dataCallBack != null){
                            // The prefix marks this step in the error text; a null message becomes
                            // "ServiceCode=null".
                            dataCallBack.onError("ServiceCode="+e.getMessage());
                        }
                        e.printStackTrace();
                        if (disposable != null){
                            disposable.isDisposed();
                            disposable = null;
                        }

                    }

                    @Override
                    public void onComplete() {
                        // This call has no null check, so the callback must be non-null whenever
                        // the stream completes without a bean.
                        if (!isNext){
                            dataCallBack.onError("not next");
                        }
                        if (disposable != null){
                            disposable.isDisposed();
                            disposable = null;
                        }
                    }
                });
    }
}
