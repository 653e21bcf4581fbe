/*
 * Logs a user in with a third-party account, identified by account type, account id and an access
 * token. login first asks FindUserInfo about the account. On error it registers the account
 * through RegistAuth, and on either branch the flow continues in preLogin. preLogin takes the
 * service code and session key held by BaseApplication, fetching them through PreLoginNoUser when
 * either is missing, then signs and posts the login request. A successful reply is saved through
 * UserInfoForApp and stored on BaseApplication. Every failure path ends in the caller's
 * LoginState.loginFail.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;
import android.util.Log;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.FindUserInfo;
import com.lanmerix.soft.route_new.my.register.RegistAuth;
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
 * 这是第三方登录
 */
public class LoginByAuth implements Login {

    private Context context;
    private UserInfoForApp userInfo;
    /**
     * Caller's callback, assigned at the start of login and used by every later success and
     * failure branch, so login must run before register, preLogin or doLogin.
     */
    LoginState loginState;
    private String accountType;
    private String accountId;
    private String accessToken;
    /**
     * Expiry of the third-party access token, passed unchanged to registration and saved after a
     * successful login.
     */
    private String accessTokenExpired;
    /**
     * Handle of the running login request, disposed once that request errors or completes.
     */
    private Disposable disposable;

    public LoginByAuth(Context context, String accountType, String accountId, String accessToken,String AccessTokenExpired) {
        this.context = context;
        this.accountType = accountType;
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.accessTokenExpired = AccessTokenExpired;
        this.userInfo = new UserInfoForApp(context);
    }

    @Override
    public void login(final LoginState loginState0) {
        this.loginState = loginState0;
        // Any error from the lookup leads to registration, not only an unknown account.
        new FindUserInfo(context, new DataCallBack<FindUserBean>() {
            @Override
            public void onError(String errorInfo) {
                register(); //应该注册
            }

            @Override
            public void onSuccess(FindUserBean data) {
                preLogin();
            }
        }, this.accountId, this.accountType).check();
    }

    private void register() {
        // A successful registration goes straight on to preLogin, so a new account is logged in
        // within the same login call; a failure shows a toast and reports loginFail with the error
        // text.
        new RegistAuth(this.context, this.accessToken, this.accessTokenExpired, this.accountId, this.accountType).regist(new DataCallBack() {
                    @Override
                    public void onError(String errorInfo) {
                        ToastUtil.showLong(LoginByAuth.this.context, "注册失败"+errorInfo, false);
                        LoginByAuth.this.loginState.loginFail(errorInfo);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        //注册成功
                        LoginByAuth.this.preLogin();
                    }
                }
        );
    }

    /**
     * Appends time, session key, service code, the fixed command "login", account type and account
     * id with no separators, then signs the string with HMAC-MD5 keyed by the service-code secret;
     * changing the order of the appends changes the auth value.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        StringBuilder mAuthBuilder = new StringBuilder();//生成Auth字段
        mAuthBuilder.append(TimeUtils.formatTime());
        mAuthBuilder.append(sessionKeyBean.getKey());
        mAuthBuilder.append(serviceCodeBean.getService_code());
        mAuthBuilder.append("login");   //固定值
        mAuthBuilder.append(this.accountType);
        mAuthBuilder.append(this.accountId);
        return AuthUtils.HMAC_MD5(mAuthBuilder.toString(), serviceCodeBean.getSecret());
    }

    private void preLogin() {
        final ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        final SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();
        //调用登陆接口
        if (serviceCodeBean == null || sessionKeyBean == null) {
            new PreLoginNoUser(this.context).login(new LoginState() {
                @Override
                public void loginSuccess(long timeMs) {
                    // The beans are read again from BaseApplication rather than taken from the
                    // outer locals, because at least one of those was null when this branch was
                    // chosen.
                    ServiceCodeBean serviceCodeBean02 = BaseApplication.getInstance().getServiceCodeBean();
                    SessionKeyBean sessionKeyBean02 = BaseApplication.getInstance().getSessionKeyBean();
                    FindUserBean findUserBean02 = BaseApplication.getInstance().getFindUserBean();
                    String auth = getAuth(serviceCodeBean02, sessionKeyBean02);
                    doLogin(serviceCodeBean02, sessionKeyBean02, findUserBean02, auth);
                }

                @Override
                public void loginFail(String errorInfo) {
                    // Failure to obtain the keys ends the login here with a network toast and the
                    // caller's loginFail.
                    ToastUtil.showShort(LoginByAuth.this.context, "网络异常" + errorInfo, false);
                    LoginByAuth.this.loginState.loginFail(errorInfo);
                }
            });
        } else {
            String auth = getAuth(serviceCodeBean, sessionKeyBean);
            doLogin(serviceCodeBean, sessionKeyBean, findUserBean, auth);
        }
    }
    private void doLogin(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean, FindUserBean findUserBean, String auth) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", TimeUtils.formatTime());
            jsonObject.put("command", "login");
            jsonObject.put("account_type", accountType);
            jsonObject.put("account_id", accountId);
            jsonObject.put("access_token", this.accessToken);
            // random_key falls back to an empty string when no lookup result or no key is held, so
            // the field is always present in the body.
            jsonObject.put("random_key", (findUserBean == null || findUserBean.getRandom_key() == null) ?  "" : findUserBean.getRandom_key());
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String uuid = Uuid.getUUid(context);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The request runs on the io scheduler and its callbacks on the Android main thread, so
        // the toasts and LoginState calls below happen on the UI thread.
        RetrofitUtils.getInstance().getRouteApi2(false).login(uuid, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(LoginBean loginBean) {
                LogUtil.e("loginBean", loginBean.toString());
                // The login token, its expiry and the user key come from the reply, while account
                // id, type, access token and its expiry come from this object's constructor
                // arguments.
                LoginByAuth.this.userInfo.saveLoginToken(loginBean.getLogin_token());
                LoginByAuth.this.userInfo.saveAccountId(accountId);
                LoginByAuth.this.userInfo.saveUserKey(loginBean.getUser_key());
                LoginByAuth.this.userInfo.saveAccountType(accountType);
                LoginByAuth.this.userInfo.saveLoginTokenExpired(loginBean.getLogin_token_expired());
                LoginByAuth.this.userInfo.saveAccessToken(accessToken);
                LoginByAuth.this.userInfo.saveAccessTokenExpried(accessTokenExpired);
                // The caller's loginSuccess runs before BaseApplication receives the new
                // LoginBean, so code inside that callback still reads the previous bean.
                LoginByAuth.this.loginState.loginSuccess(0);
                BaseApplication.getInstance().setLoginBean(loginBean);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("返回错误信息", String.valueOf(e.getMessage()));
                // String.valueOf turns a null message into "null", so the checks below never
                // throw. Codes are matched as substrings in the order 403, 401, 402, 500, so a
                // message containing several shows only the first match. Any other message shows
                // no toast but still reaches loginFail.
                String message = String.valueOf(e.getMessage());
                if (message.contains("403")) {
                    ToastUtil.showShort(context, "exceed the limit of login fail attempts. (now 5 times)", false);
                } else if (message.contains("401")) {
                    ToastUtil.showShort(context, "id or password error", false);
                } else if (message.contains("402")) {
                    ToastUtil.showShort(context, "id and password has no error but api_key is mismatched", false);
                } else if (message.contains("500")) {
                    ToastUtil.showShort(context, "Internal System error", false);
                }
                e.printStackTrace();
                LoginByAuth.this.loginState.loginFail(message);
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

    @Override
    public void loginOut() {

    }
}
