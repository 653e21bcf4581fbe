/*
 * Fetches the account's user record with a signed get_user request and caches the reply as
 * GetUserBean in BaseApplication before handing it to the callback. If the account id or type
 * given to the constructor is null, both the body and the signature take the value from
 * UserInfoForApp. The request goes through getRouteApi2(false) with the id from Uuid.getUUid2. It
 * is sent on an io thread, and results arrive on the main thread.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.GetUserBean;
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

import org.json.JSONObject;

public class GetUserInfo implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    Disposable disposable;
    /**
     * May be null; in that case UserInfoForApp supplies the value when the request is built.
     */
    private String accountId;
    private String accountType;
    UserInfoForApp userInfo;

    public GetUserInfo(Context context, DataCallBack dataCallBack, String accountId, String accountType) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        this.accountType = accountType;
        userInfo = new UserInfoForApp(context);
    }

    @Override
    public void check() {

        //参数 get_user
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();
        // Only the service code and session key beans are required before signing; "401" is
        // reported without them.
        if (serviceCodeBean == null || sessionKeyBean == null) {
            if (dataCallBack != null) dataCallBack.onError("401");
            return;
        }
        String auth = getAuth(serviceCodeBean,sessionKeyBean);

        JSONObject jsonObject = new JSONObject();
        String login_token = "";
        if (findUserBean != null) {
            if (findUserBean.getRandom_key() != null) {
                login_token = findUserBean.getRandom_key();
            }
        }
        try {
            jsonObject.put("service_code",serviceCodeBean.getService_code());
            jsonObject.put("api_key",sessionKeyBean.getKey());
            jsonObject.put("time", TimeUtils.formatTime());
            jsonObject.put("command","get_user");
            jsonObject.put("account_type", accountType==null?userInfo.getAccountType():accountType);
            jsonObject.put("account_id", accountId==null?userInfo.getAccountId():accountId);
            jsonObject.put("user_key",findUserBean.getUser_key());
            // The login token sent here comes from UserInfoForApp, not from the FindUserBean.
            jsonObject.put("login_token", userInfo.getLoginToken());
            jsonObject.put("auth",auth);
        } catch (Exception e) {
            e.printStackTrace();
            if (dataCallBack != null) {
                dataCallBack.onError(e.getMessage());
            }
        }
        LogUtil.e("发送json",jsonObject.optString("command"));
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        String uUid2 = Uuid.getUUid2(context);
        RetrofitUtils.getInstance().getRouteApi2(false).getUser(uUid2,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(GetUserBean getUserBean) {
                        try {
                            LogUtil.e("getUser",getUserBean.toString());
                            // A failure while storing is only printed, and onSuccess still
                            // receives the bean.
                            BaseApplication.getInstance().setGetUserBean(getUserBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dataCallBack != null) {
                            dataCallBack.onSuccess(getUserBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dataCallBack != null) {
                            dataCallBack.onError(e.getMessage());
                        }
                        e.printStackTrace();
                        // The subscription is released after the error has been reported to the
                        // callback.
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
     * HMAC-MD5 keyed by the service code secret over time, key, service code, "get_user", account
     * type and account id, joined with no separators. For example, "t", "k", "sc", type "1" and id
     * "42" give "tkscget_user142".
     */
    private String getAuth(ServiceCodeBean serviceCodeBean,SessionKeyBean sessionKeyBean) {

        StringBuilder sb = new StringBuilder();

        sb.append(TimeUtils.formatTime()).append(sessionKeyBean.getKey()).append(serviceCodeBean.getService_code()).append("get_user").append(accountType==null?userInfo.getAccountType():accountType).append(accountId==null?userInfo.getAccountId():accountId);
        String userAuth = sb.toString();

        return AuthUtils.HMAC_MD5(userAuth,serviceCodeBean.getSecret());
    }
}
