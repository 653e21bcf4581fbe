/*
 * Sends an "update_password2" command that sets a new password for an account and reports the
 * server's RegisterBean to the callback given in the constructor. check is the single entry point.
 * It reads the cached service code, session key and find-user beans from BaseApplication, signs
 * the request with getAuth, logs the body with the password removed, and posts it through
 * updatePwdNoLogin. Unlike the token update, it does not fetch find-user data first; it falls back
 * to the user key saved in UserInfoForApp. Errors are matched on HTTP status codes in the message
 * and given readable suffixes.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.RegisterBean;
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
 *  用户更新密码
 */
public class UpdateUserPassword implements CheckData {
    private Context context;
    private Disposable disposable;
    private DataCallBack dataCallBack;

    private String accountId, password,accountType;
    /**
     * Written by getAuth and then read for the "time" field, so the signed text and the body carry
     * the same timestamp.
     */
    String formatTime;
    UserInfoForApp userInfo;

    public UpdateUserPassword(Context context, DataCallBack dataCallBack, String accountId, String accountType, String password) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        this.password = password;
        this.accountType = accountType;
        userInfo = new UserInfoForApp(context);

    }

    @Override
    public void check() {
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();

        // getAuth has to run before the body is built, because it is what sets formatTime; without
        // it the "time" field would be null.
        String auth = getAuth(serviceCodeBean, sessionKeyBean, accountId);

        JSONObject object = new JSONObject();
        try {
            object.put("service_code", serviceCodeBean.getService_code());//业务账号
            object.put("api_key", sessionKeyBean.getKey());
            object.put("time", formatTime);
            object.put("command", "update_password2");
            object.put("account_type", accountType);
            object.put("account_id", accountId);
            String userKey = findUserBean == null ? null : findUserBean.getUser_key();
            // The user key comes from the cached find-user bean when it is non-empty, otherwise
            // from the key saved in UserInfoForApp. For example, a bean with an empty user_key
            // leads to the saved key being sent.
            object.put("user_key", userKey == null || userKey.length() == 0 ? userInfo.getUserKey() : userKey);
            // random_key is an empty string when there is no cached bean or it has no random key.
            object.put("random_key", findUserBean == null ? "" : findUserBean.getRandom_key() == null ? "" : findUserBean.getRandom_key());
            object.put("password", password);
            object.put("auth", auth);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出密码
        try {
            // A re-parsed copy is used so that removing the password for the log does not strip it
            // from the request.
            JSONObject logObject = new JSONObject(object.toString());
            logObject.remove("password");
            LogUtil.e("发送json",logObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uUid = Uuid.getUUid(context);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        RetrofitUtils.getInstance().getRouteApi2(false)
                .updatePwdNoLogin(uUid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RegisterBean registerBean) {
                        LogUtil.e("ForgetPwd",registerBean.toString());
                        // The callback runs before the account id is saved, so code in onSuccess
                        // that reads the saved id will still see the previous value.
                        dataCallBack.onSuccess(registerBean);
                        userInfo.saveAccountId(accountId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The "=" is appended to every message, so a null message becomes "null="
                        // rather than throwing on contains. Codes are tested in the order 401,
                        // 400, 500 by substring. For example, "HTTP 401 Unauthorized" is reported
                        // as "HTTP 401 Unauthorized= unauthorization. need to call find_user".
                        String errorMessage = e.getMessage()+"=";
                        if(errorMessage.contains("401")){
                            dataCallBack.onError(errorMessage+" unauthorization. need to call find_user");
                        }else if(errorMessage.contains("400")){
                            dataCallBack.onError(errorMessage+"Invalid Message Format or Service Code");
                        }else if(errorMessage.contains("500")){
                            dataCallBack.onError(errorMessage+"Internal System error");
                        }else{
                            // Messages with none of the three codes are passed on with only the
                            // "=" added.
                            dataCallBack.onError(errorMessage);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.isDisposed();
                            // Clears the stored handle after the single response completes.
                            disposable = null;
                        }
                    }
                });
    }

    /**
     * Signed text is time + api key + service code + "update_password2" + account type + account id,
     * HMAC-MD5 with the service secret; the time is kept in formatTime for the request body.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean, String accountId) {
        formatTime = TimeUtils.formatTime();
        String auth = formatTime + sessionKeyBean.getKey() + serviceCodeBean.getService_code() + "update_password2" + accountType + accountId;
        return AuthUtils.HMAC_MD5(auth, serviceCodeBean.getSecret());
    }
}
