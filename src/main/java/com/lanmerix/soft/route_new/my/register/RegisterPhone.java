/*
 * Registers an account with a password. regist takes the service code and session key kept by
 * BaseApplication, signs the request in getAuth and posts the JSON with the device id. On the main
 * thread it then shows a toast, calls the callback and closes the activity. The activity passed in
 * receives the result: it is finished with RESULT_OK on success, and on failure it goes to
 * Regist's error method together with the exception. Each call replaces dataCallBack, disposable
 * and formatTime, so one instance serves one request at a time.
 */
package com.lanmerix.soft.route_new.my.register;

import android.app.Activity;
import android.content.Intent;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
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
 * 手机号注册 (reg_user, account_type "mobile"); RegisterEmail is the same for "email".
 * On success the activity is finished with the account id in the "phone" extra.
 */
public class RegisterPhone extends Regist {
    private Activity mActivity;
    private String accountId;
    /**
     * Sent in the body as "password"; it is not part of the signature.
     */
    private String mPwd;
    /**
     * "mobile" from the public constructor; RegisterEmail passes "email" through the
     * package-private one.
     */
    private String accountType;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    String formatTime;

    public RegisterPhone(Activity activity, String accountId, String mPwd) {
        this(activity, accountId, mPwd, "mobile");
    }

    /**
     * Package-private, so only classes in this package, such as RegisterEmail, can pick another
     * account type.
     */
    RegisterPhone(Activity activity, String accountId, String mPwd, String accountType) {
        this.mActivity = activity;
        this.accountId = accountId;
        this.mPwd = mPwd;
        this.accountType = accountType;
    }

    @Override
    public void regist(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
        // A null bean here makes getAuth throw NullPointerException before anything is sent, so
        // BaseApplication must already hold both.
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(mActivity);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // getAuth sets formatTime, which is then sent as "time".
        String auth = getAuth(serviceCodeBean, sessionKeyBean);

        // The body carries the signed fields plus the password; a JSONException is only printed,
        // and the request still goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command", "reg_user");
            jsonObject.put("account_type", accountType);
            jsonObject.put("account_id", accountId);
            jsonObject.put("password", mPwd);
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs just the command, not the body that holds the password.
        LogUtil.e("发送json", "reg_user");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        String uUid2 = Uuid.getUUid2(mActivity);
        // The network call runs on an I/O thread and the callbacks on the main thread, which
        // onNext needs because it shows a toast and finishes the activity.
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
                        LogUtil.e("register", registerBean.toString());
                        // Order matters: toast, then callback, then result and finish, so the
                        // callback runs while the activity is still open.
                        ToastUtil.showShort(mActivity, R.string.register_success, false);
                        if (RegisterPhone.this.dataCallBack != null) {
                            RegisterPhone.this.dataCallBack.onSuccess(registerBean);
                        }
                        // The caller gets the registered account id under "phone", including for
                        // an email account.
                        Intent intent = new Intent();
                        intent.putExtra("phone", accountId);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The inherited error method gets the activity and the exception before
                        // the callback is told.
                        error(mActivity, e);
                        if (RegisterPhone.this.dataCallBack != null) {
                            RegisterPhone.this.dataCallBack.onError(e.getMessage());
                        }
                        // Disposing after a terminal event only releases the subscription;
                        // onComplete does not follow onError.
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
        // Fields are joined without separators: time T, key K, code C, type "mobile" and id "42"
        // sign "TKCreg_usermobile42", and the password is left out.
        formatTime = TimeUtils.formatTime();
        String authId = formatTime + sessionKeyBean.getKey() + serviceCodeBean.getService_code()
                + "reg_user" + accountType + accountId;
        return AuthUtils.HMAC_MD5(authId, serviceCodeBean.getSecret());
    }
}
