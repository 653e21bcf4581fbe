/*
 * Asks the service to email a signup verification code to an account. check() reads the cached
 * service code and session key and signs the time, key, service code, command, account type and
 * account id with the service secret. It then posts them as JSON. The reply is cached in
 * BaseApplication before it reaches the callback on the main thread. The constructor always fixes
 * the account type to email.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.SendVerificationCodeBean;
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

public class SendVerificationCode implements CheckData {

    UserInfoForApp userInfo;
    private Context context;
    private DataCallBack dataCallBack;
    private String accountId;
    private String accountType;
    private Disposable disposable;
    /**
     * Sent unchanged in the "language" field and not part of the signed text.
     */
    String language;

    public SendVerificationCode(Context context, DataCallBack dataCallBack, String accountId, String language) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        // getAuth reads this field, but the body writes account_type as the literal "email", so
        // the two match only while this stays "email".
        this.accountType = "email";
        this.language = language;
    }

    @Override
    public void check() {
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // The signature is built before the body, and each TimeUtils.formatTime() call produces
        // its own time string.
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", TimeUtils.formatTime());
            // This request is selected by the command and verification_type values; getAuth signs
            // its own copy of the command string, which must stay equal to this one.
            jsonObject.put("command", "send_verification_code");
            jsonObject.put("account_type", "email");
            jsonObject.put("account_id", accountId);
            jsonObject.put("language",language);
            jsonObject.put("verification_type", "signup");
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("发送json", jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        // The install id from getUUid2 goes as a separate argument to sendVerificationCode, not
        // inside the body.
        String uUid2 = Uuid.getUUid2(context);
        RetrofitUtils.getInstance().getRouteApi2(false).sendVerificationCode(uUid2, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendVerificationCodeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(SendVerificationCodeBean sendVerificationCodeBean) {
                        LogUtil.e("返回", sendVerificationCodeBean.getKey());
                        // Unlike RegisterDevice, the reply is cached even when no callback was
                        // given.
                        BaseApplication.getInstance().setSendVerificationCodeBean(sendVerificationCodeBean);
                        if (dataCallBack != null) {
                            dataCallBack.onSuccess(sendVerificationCodeBean);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null message from the throwable is passed on as null.
                        if (dataCallBack != null) {
                            dataCallBack.onError(e.getMessage());
                        }
                        e.printStackTrace();
                        if (disposable != null) {
                            disposable.dispose();
                        }

                    }

                    @Override
                    public void onComplete() {
                        // The stream is a single request, so disposing here only releases the
                        // subscription after it has finished.
                        if (disposable != null) {
                            disposable.dispose();
                        }

                    }
                });
    }

    /**
     * For accountId "u1", the signed text is the time, then the session key, then the service
     * code, followed by "send_verification_codeemailu1". It is HMAC'd with the service secret.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        String service_command = "send_verification_code";
        String formatTime = TimeUtils.formatTime();
        String authText = formatTime + sessionKeyBean.getKey() +
                serviceCodeBean.getService_code() +
                service_command + accountType + accountId;
        return AuthUtils.HMAC_MD5(authText, serviceCodeBean.getSecret());
    }
}
