/*
 * Checks whether the stored login token is still valid with a signed check_login request. The
 * request needs the user_key and random_key from an earlier find_user reply. The reply, a
 * LoginBean, is stored in BaseApplication and then passed to onSuccess, and network errors go to
 * onError. Account id and type are used exactly as given to the constructor, with no fallback to
 * UserInfoForApp.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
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

public class LoginToken implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    private String accountId;
    private String accountType;
    UserInfoForApp userInfo;
    public LoginToken(Context context, DataCallBack dataCallBack, String accountId, String accountType) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        this.accountType = accountType;
        userInfo = new UserInfoForApp(context);
    }

    @Override
    public void check() {

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();

        // Without both beans, or before find_user has stored its reply, nothing is sent and "401"
        // is reported.
        if (serviceCodeBean == null || sessionKeyBean == null || BaseApplication.getInstance().getFindUserBean() == null){
            dataCallBack.onError("401");
            return;
        }

        // Non-null here because of the check above.
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();
        String auth = getAuth(serviceCodeBean,sessionKeyBean);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code",serviceCodeBean.getService_code());
            jsonObject.put("api_key",sessionKeyBean.getKey());
            jsonObject.put("time", TimeUtils.formatTime());
            jsonObject.put("command","check_login");
            jsonObject.put("account_type", accountType);
            jsonObject.put("account_id", accountId);
            jsonObject.put("user_key",findUserBean.getUser_key());
            // Of the requests in this package, only check_login sends random_key; get_user and
            // get_devices send user_key alone.
            jsonObject.put("random_key",findUserBean.getRandom_key());
            // A missing stored token is sent as an empty string.
            jsonObject.put("login_token", userInfo.getLoginToken()==null?"":userInfo.getLoginToken());
            jsonObject.put("auth",auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("发送json",jsonObject.optString("command"));
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        String uUid2 = Uuid.getUUid2(context);

        // Sent through getRouteApi2(false) with the id from Uuid.getUUid2, on an io thread, with
        // results on the main thread.
        RetrofitUtils.getInstance().getRouteApi2(false).checkLoginToken(uUid2,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(LoginBean loginTokenBean) {
                        LogUtil.e("loginToken",loginTokenBean.toString());
                        // Stored before onSuccess, so the LoginBean is already in BaseApplication
                        // when the callback runs.
                        BaseApplication.getInstance().setLoginBean(loginTokenBean);
                        if (dataCallBack != null) {
                            dataCallBack.onSuccess(loginTokenBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (dataCallBack != null) {
                            dataCallBack.onError(e.getMessage());
                        }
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
     * HMAC-MD5 keyed by the service code secret over time, key, service code, "check_login",
     * account type and account id, with no separators. A null account type or id is appended as
     * the text "null". For example, "t", "k", "sc", "1" and "42" give "tksccheck_login142".
     */
    private String getAuth(ServiceCodeBean serviceCodeBean,SessionKeyBean sessionKeyBean) {
        StringBuilder sb = new StringBuilder();

        sb.append(TimeUtils.formatTime()).append(sessionKeyBean.getKey()).append(serviceCodeBean.getService_code()).append("check_login").append(accountType).append(accountId);
        String userAuth = sb.toString();

        String auth = AuthUtils.HMAC_MD5(userAuth, serviceCodeBean.getSecret());
        return auth;
    }
}
