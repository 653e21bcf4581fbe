/*
 * Obtains the session key that RegisterDevice, SendVerificationCode and UnbindDevice send as
 * api_key. check() needs the service code bean and signs the time, service code, service tag,
 * install uuid and service key with the service secret. It posts them together with the uuid and
 * time. The key from the service code bean, not the install id, is passed as the call's first
 * argument. On a reply the bean is stored in BaseApplication and the callback is notified, and an
 * empty stream is reported as "not next".
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionKey implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    /**
     * Set in onNext so onComplete can report a stream that ended without a session key.
     */
    boolean isNext = false;

    public SessionKey(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    /**
     * The text is the time, service code, service tag, install uuid and service key joined in that
     * order; a change to any part changes the HMAC.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean) {
        String service_tag = "YOUR_SERVICE_TAG";
        // This reads the id through the application context, while check() reads it through the
        // given context for the body's "uuid" field.
        String uUid = Uuid.getUUid(context.getApplicationContext());
        String formatTime = TimeUtils.formatTime();
        String authText = formatTime + serviceCodeBean.getService_code() +
                service_tag + uUid + serviceCodeBean.getKey();
        return AuthUtils.HMAC_MD5(authText, serviceCodeBean.getSecret());
    }

    @Override
    public void check() {
        // This must return a bean with code, key and secret, because getAuth and the request below
        // use all three.
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        String auth = getAuth(serviceCodeBean);
        JSONObject jsonObject = new JSONObject();
        String uUid = Uuid.getUUid(context);
        try {
            jsonObject.put("uuid", uUid);
            jsonObject.put("time", TimeUtils.formatTime());
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("service_tag", "YOUR_SERVICE_TAG");
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("发送json", jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        // The same preference chooses the API as in ServiceCode, with getRouteApi2 used when
        // nothing is stored. getSessionKey receives the service key as its first argument.
        boolean isConnect = Prefs.with(context).readBoolean("param_loginUser", true);
        (isConnect ? RetrofitUtils.getInstance().getRouteApi2(false) : RetrofitUtils.getInstance().getRouteApi(false))
                .getSessionKey(serviceCodeBean.getKey(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SessionKeyBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(SessionKeyBean sessionKeyBean) {
                        isNext = true;
                        // Stored before the callback runs, so the classes that read
                        // getSessionKeyBean can already see it.
                        BaseApplication.getInstance().setSessionKeyBean(sessionKeyBean);
                        LogUtil.e("sessionKeyBean", sessionKeyBean.toString());
                        if (dataCallBack != null) {
                            dataCallBack.onSuccess(sessionKeyBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The prefix marks this step; a null message becomes "SessionKey=null".
                        if (dataCallBack != null)
                            dataCallBack.onError("SessionKey=" + e.getMessage());
                        e.printStackTrace();
                        if (disposable != null) {
                            disposable.isDisposed();
                            disposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // This call has no null check, so the callback must be non-null whenever
                        // the stream completes without a key.
                        if (!isNext) {
                            dataCallBack.onError("not next");
                        }
                        if (disposable != null) {
                            disposable.isDisposed();
                            disposable = null;
                        }
                    }
                });
    }
}
