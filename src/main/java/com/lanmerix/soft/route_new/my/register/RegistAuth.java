/*
 * Registers an account using a third-party platform's token. regist reads the service code, secret
 * and session key kept by BaseApplication and signs the request with getAuth. It then posts the
 * JSON with the device id and hands the server's reply or error to the callback on the main
 * thread. A null bean from BaseApplication makes regist throw NullPointerException before anything
 * is sent. Each call overwrites dataCallBack, disposable and formatTime, so one instance handles
 * one request at a time.
 */
package com.lanmerix.soft.route_new.my.register;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.RegisterBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.Regist;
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

/**
 * 第三方账号注册 (reg_user with the platform's access token instead of a password).
 * The result goes to the DataCallBack only; LoginByAuth logs in on success.
 */
public class RegistAuth extends Regist {
    private Context context;
    private String accessToken;
    /**
     * Sent as "access_token_expired"; neither it nor the token itself is part of the signature.
     */
    private String accessTokenExpired;
    private String accountId;
    private String accountType;
    /**
     * Raw DataCallBack: onSuccess gets the RegisterBean, and onError gets the exception's message,
     * which may be null.
     */
    private DataCallBack dataCallBack;
    /**
     * Set in onSubscribe and disposed when the request ends with an error or completes.
     */
    private Disposable disposable;
    /**
     * Written by getAuth and read when the body is built, so the signed time and the sent "time"
     * field are one value.
     */
    String formatTime;

    public RegistAuth(Context context, String accessToken, String accessTokenExpired, String accountId, String accountType) {
        this.context = context;
        this.accessToken = accessToken;
        this.accessTokenExpired = accessTokenExpired;
        this.accountId = accountId;
        this.accountType = accountType;
    }

    @Override
    public void regist(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // getAuth sets formatTime, which is then sent as "time".
        String auth = getAuth(serviceCodeBean, sessionKeyBean);

        // A JSONException is only printed; the request is still posted with whatever fields were
        // put before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command", "reg_user");
            jsonObject.put("account_type", accountType);
            jsonObject.put("account_id", accountId);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("access_token_expired", accessTokenExpired);
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs only the command and the account type, not the token or the auth value.
        LogUtil.e("发送json", "reg_user " + accountType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The device id goes to register as its own argument, separate from the JSON body.
        String uUid2 = Uuid.getUUid2(context);
        // The request runs on an I/O thread and the callbacks on the main thread, so dataCallBack
        // may touch views.
        RetrofitUtils.getInstance().getRouteApi2(false).register(uUid2, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RegisterBean registerBean) {
                        LogUtil.e("registAuth", registerBean.toString());
                        // A null callback is allowed; the reply is then only logged.
                        if (RegistAuth.this.dataCallBack != null) {
                            RegistAuth.this.dataCallBack.onSuccess(registerBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (RegistAuth.this.dataCallBack != null) {
                            RegistAuth.this.dataCallBack.onError(e.getMessage());
                        }
                        // onError and onComplete are terminal and at most one of them runs, so
                        // either one disposing releases the subscription once.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * time + api key + service code + "reg_user" + account type + account id, HMAC-MD5 keyed by
     * the service secret.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        // Fields are joined without separators: time T, key K, code C, type "t" and id "42" sign
        // the string "TKCreg_usert42".
        formatTime = TimeUtils.formatTime();
        String authId = formatTime + sessionKeyBean.getKey() + serviceCodeBean.getService_code()
                + "reg_user" + accountType + accountId;
        return AuthUtils.HMAC_MD5(authId, serviceCodeBean.getSecret());
    }
}
