/*
 * Checks a verification code the user entered. It pairs the code with the verification key from an
 * earlier send-code response stored on the application singleton. The request is signed with
 * HMAC-MD5 keyed by the service secret and posted through the route API. A response is stored on
 * the singleton before the callback sees it, and errors pass the raw exception message.
 * accountType goes only into the signed string, while the account_type field sent is always
 * "email".
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.CheckVerificationCodeBean;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 验证码校验
 *
 */
public class CheckVerificationCode implements CheckData{

    /**
     * Kept from onSubscribe so that onError and onComplete can dispose it.
     */
    private Disposable disposable;

    private  Context context;
    private  DataCallBack dataCallBack;
    private String accountId;
    /**
     * Used only in getAuth, not sent as a field.
     */
    private String accountType;

    /**
     * The account id and the code are sent as given. Nothing is checked until check() runs.
     */
    public CheckVerificationCode(Context context, DataCallBack dataCallBack, String accountId, String accountType, String verification_code) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        this.accountType = accountType;
        this.verification_code = verification_code;
    }


    String verification_code;

    UserInfoForApp userInfo;
    @Override
    public void check() {
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // Without both beans, or before a code was sent, nothing is sent and "401" is reported.
        if (serviceCodeBean == null || sessionKeyBean == null || BaseApplication.getInstance().getSendVerificationCodeBean() == null) {
            if (dataCallBack != null) dataCallBack.onError("401");
            return;
        }

        // The signing reads the clock itself. The time sent below comes from a separate
        // TimeUtils.formatTime() call.
        String auth = getAuth(serviceCodeBean,sessionKeyBean);

        JSONObject object = new JSONObject();
        try {
            object.put("service_code", serviceCodeBean.getService_code());
            object.put("api_key",sessionKeyBean.getKey());
            object.put("time",TimeUtils.formatTime());
            object.put("command","check_verification_code");
            // This is fixed, whatever accountType was passed to the constructor.
            object.put("account_type","email");
            object.put("account_id",accountId);
            // Requires an earlier send-verification-code response stored on BaseApplication;
            // without it check() has returned above.
            object.put("verification_key",BaseApplication.getInstance().getSendVerificationCodeBean().getVerification_key());
            object.put("verification_code",verification_code);
            object.put("auth",auth);

        } catch (JSONException e) {
            // After a JSONException the request is still sent, with only the fields put so far.
            e.printStackTrace();
        }


        LogUtil.e("发送json",object.toString());
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"),
                        object.toString());
        // The id sent with this request comes from Uuid.getUUid2, while the other requests in this
        // package use Uuid.getUUid.
        String uUid2 = Uuid.getUUid2(context);
        RetrofitUtils.getInstance().getRouteApi2(false).checkVerificationCode(uUid2,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckVerificationCodeBean>() {



                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(CheckVerificationCodeBean checkVerificationCodeBean) {
                        LogUtil.e("返回",checkVerificationCodeBean.getKey());
                        // Stored on the singleton even when there is no callback, so later steps
                        // can read the result.
                        BaseApplication.getInstance().setCheckVerificationCodeBean(checkVerificationCodeBean);
                        if(dataCallBack!=null){
                            dataCallBack.onSuccess(checkVerificationCodeBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if(dataCallBack!=null){
                            String errorMsg = e.getMessage();
                            dataCallBack.onError(errorMsg);
                        }

                        e.printStackTrace();
                        // The subscription is disposed after either a failure or completion.
                        if(disposable!=null){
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

    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {

        // The signed string is time, api key, service code, "check_verification_code", accountType
        // and accountId, joined with no separators. For example, accountType "email" and accountId
        // "user1" end the string with "emailuser1".
        return AuthUtils.HMAC_MD5(TimeUtils.formatTime() + sessionKeyBean.getKey() + serviceCodeBean.getService_code() + "check_verification_code"
                + accountType + accountId,serviceCodeBean.getSecret());
    }
}
