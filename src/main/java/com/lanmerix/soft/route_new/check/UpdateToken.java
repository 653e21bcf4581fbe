/*
 * Sends an "update_access_token" command that swaps the stored access token for a new one and
 * reports the server's RegisterBean to a callback. loadData is the entry point: it makes sure
 * find-user data is cached in BaseApplication, fetching it through FindUserInfo when absent, and
 * then calls update. update builds a JSON body from the application's cached service code, session
 * key and find-user beans, signs it with getAuth, logs a copy without tokens, and posts it on an
 * IO thread. Results come back on the Android main thread to the callback given to loadData.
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
 *  更新token
 */
public class UpdateToken {
    private Context context;
    private Disposable disposable;
    /**
     * Set by loadData; every success or error of the find-user step and of the update request is
     * reported here.
     */
    private DataCallBack dataCallBack;
    private UserInfoForApp userInfo;

    private String accountType;
    private String accountId;
    /**
     * The new token and its expiry are sent as given; the old token is not taken from here but
     * read from UserInfoForApp during update.
     */
    private String accessToken;
    private String accessTokenExpired;

    public UpdateToken(Context context, String accountType, String accountId, String accessToken, String accessTokenExpired) {
        this.context = context;
        this.accountType = accountType;
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.accessTokenExpired = accessTokenExpired;

        userInfo = new UserInfoForApp(context);

    }

    /**
     * Must be called before any result can arrive, because update and its observer report through
     * the callback stored here.
     */
    public void loadData(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;

        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();
        if (findUserBean == null) {//如果没有这个findUserBean的数据,就去请求findUser,否则直接更新
            new FindUserInfo(context, new DataCallBack<FindUserBean>() {
                @Override
                public void onSuccess(FindUserBean object) {
                    // The FindUserBean passed in is not used; update reads the bean again from
                    // BaseApplication.
                    update();
                }

                @Override
                public void onError(String errMsg) {
                    // A find-user failure ends the flow here, so no update request is sent.
                    dataCallBack.onError(errMsg);
                }
            }, accountId, accountType).check();
        } else {
            update();
        }
    }

    private void update() {
        // All three beans come from the application singleton at send time, so values cached there
        // by other requests are what get signed and sent.
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();

        JSONObject object = new JSONObject();
        try {
            object.put("service_code", serviceCodeBean.getService_code());
            object.put("api_key", sessionKeyBean.getKey());
            object.put("time", TimeUtils.formatTime());
            object.put("command", "update_access_token");
            object.put("account_type", accountType);
            object.put("account_id", accountId);
            object.put("user_key", findUserBean.getUser_key());
            // random_key falls back to an empty string when there is no cached bean or it has no
            // random key, so the field is always present.
            object.put("random_key", findUserBean == null ? "" : findUserBean.getRandom_key() == null ? "" : findUserBean.getRandom_key());
            // old_access_token is the token currently saved in UserInfoForApp, and access_token is
            // the replacement passed to the constructor.
            object.put("old_access_token", userInfo.getAccessToken());
            object.put("access_token", accessToken);
            object.put("access_token_expired", accessTokenExpired);
            object.put("auth", getAuth(serviceCodeBean, sessionKeyBean));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出token
        try {
            // The body is re-parsed into a separate object so that removing the token fields for
            // the log leaves the request body unchanged.
            JSONObject logObject = new JSONObject(object.toString());
            logObject.remove("old_access_token");
            logObject.remove("access_token");
            LogUtil.e("发送数据", logObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String uUid = Uuid.getUUid(context);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        // Work runs on Schedulers.io and delivery on the main thread, so the callback may touch UI
        // directly.
        RetrofitUtils.getInstance().getRouteApi2(false)
                .updateAccessToken(uUid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RegisterBean registerBean) {
                        dataCallBack.onSuccess(registerBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message is passed on as is; it may be null.
                        dataCallBack.onError(e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.isDisposed();
                            // Clears the stored handle once the single response has been
                            // delivered.
                            disposable = null;
                        }
                    }
                });
    }

    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        // The signed text is time, api key, service code, command name, account type and account
        // id joined with no separators. The tokens and the user key are not part of it. The result
        // is HMAC-MD5 keyed with the service secret.
        String auth = TimeUtils.formatTime() + sessionKeyBean.getKey() + serviceCodeBean.getService_code() + "update_access_token" + accountType + accountId;
        return AuthUtils.HMAC_MD5(auth, serviceCodeBean.getSecret());
    }

}
