/*
 * Logs a user in with an account id, account type and password. login first runs PreLogin for the
 * account and, only after it succeeds, doLogin. doLogin reads the service-code and user-lookup
 * beans from BaseApplication, signs and posts a JSON body. getAuth must run before the body is
 * built, because it stores the timestamp the body reuses. A successful reply is saved through
 * UserInfoForApp, with saveAccount as the hook a subclass overrides for its account-specific
 * field.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;
import android.util.Log;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.LoginBean;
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

public class LoginByEmail implements Login {
    private Context context;
    private UserInfoForApp userInfo;
    LoginState loginState;
    private String accountType;
    private String accountId;
    private String mPwd;
    private Disposable disposable;
    /**
     * Timestamp written by getAuth and sent as the time field, so the signed time and the sent
     * time are the same string.
     */
    String formatTime;


    public LoginByEmail(Context context, String accountType, String accountId, String mPwd) {
        this.context = context;
        this.accountType = accountType;
        this.accountId = accountId;
        this.mPwd = mPwd;
        this.userInfo = new UserInfoForApp(context);
    }

    @Override
    public void login(final LoginState loginState) {
        this.loginState = loginState;
        // PreLogin's failure is passed straight to the caller's loginFail.
        new PreLogin(this.context, this.accountId, this.accountType).login(new LoginState() {
            @Override
            public void loginSuccess(long timeMs) {
                doLogin();
            }

            @Override
            public void loginFail(String errorInfo) {
                loginState.loginFail(errorInfo);
            }
        });
    }


    private String getAuth() {
        StringBuilder stringBuilder1 = new StringBuilder();//生成Auth字段
        // The assignment inside append keeps this timestamp in formatTime for doLogin.
        stringBuilder1.append(formatTime = TimeUtils.formatTime());
        // The key signed here comes from the service-code bean, and doLogin sends that same value
        // as api_key.
        stringBuilder1.append(BaseApplication.getInstance().getServiceCodeBean().getKey());
        stringBuilder1.append(BaseApplication.getInstance().getServiceCodeBean().getService_code());
        stringBuilder1.append("login");
        stringBuilder1.append(this.accountType);
        stringBuilder1.append(this.accountId);
        LogUtil.e("loginPhone auth", stringBuilder1.toString());
        // Signs the concatenation of time, key, service code, "login", account type and account id
        // with HMAC-MD5 keyed by the service-code secret; the order of the appends is part of the
        // signature.
        return AuthUtils.HMAC_MD5(stringBuilder1.toString(), BaseApplication.getInstance().getServiceCodeBean().getSecret());
    }

    private void doLogin(){
        // Must precede the body so formatTime is set before it is put as the time field.
        String auth = getAuth();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", BaseApplication.getInstance().getServiceCodeBean().getService_code());
            jsonObject.put("api_key", BaseApplication.getInstance().getServiceCodeBean().getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command", "login");
            jsonObject.put("account_type", this.accountType);
            jsonObject.put("account_id", this.accountId);
            jsonObject.put("password", this.mPwd);
            // Password logins send an empty access token.
            jsonObject.put("access_token", "");
            jsonObject.put("random_key", BaseApplication.getInstance().getFindUserBean().getRandom_key());
            //加入auth字段
            jsonObject.put("auth", auth);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String uuid = Uuid.getUUid(context);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        RetrofitUtils.getInstance().getRouteApi2(false).login(uuid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        LogUtil.e("loginBean",loginBean.toString());
                        // Account id and type are saved as returned by the server rather than as
                        // passed to the constructor; the password saved is the one given to the
                        // constructor.
                        userInfo.saveAccountId(loginBean.getAccount_id());
                        saveAccount(userInfo, loginBean);
                        userInfo.savePwd(mPwd);
                        userInfo.saveUserKey(loginBean.getUser_key());
                        userInfo.saveAccountType(loginBean.getAccount_type());
                        userInfo.saveLoginTokenExpired(loginBean.getLogin_token_expired());
                        userInfo.saveLoginToken(loginBean.getLogin_token());
                        // The caller's loginSuccess runs before BaseApplication holds the new
                        // LoginBean, so the callback still reads the previous bean.
                        loginState.loginSuccess(0);
                        BaseApplication.getInstance().setLoginBean(loginBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("返回错误信息",String.valueOf(e.getMessage()));
                        // A null message becomes "null". Codes are matched as substrings in the
                        // order 403, 401, 402, 500, and the first match picks the toast. Other
                        // messages show no toast but still reach loginFail.
                        String message = String.valueOf(e.getMessage());
                        if (message.contains("403")){
                            ToastUtil.showShort(context,"exceed the limit of login fail attempts. (now 5 times)",false);
                        }else if (message.contains("401")){
                            ToastUtil.showShort(context,"id or password error",false);
                        }else if (message.contains("402")){
                            ToastUtil.showShort(context,"id and password has no error but api_key is mismatched",false);
                        }else if (message.contains("500")){
                            ToastUtil.showShort(context,"Internal System error",false);
                        }
                        e.printStackTrace();
                        loginState.loginFail(message);
                        if (disposable != null){
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Completion only logs and disposes; the result was already handled in
                        // onNext.
                        LogUtil.e(context.getPackageName(),"onComplete");
                        if (disposable != null){
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Keeps the account's address; LoginByPhone keeps the phone number instead.
     */
    protected void saveAccount(UserInfoForApp userInfo, LoginBean loginBean) {
        userInfo.saveEmail(loginBean.getEmail());
    }

    @Override
    public void loginOut() {

    }
}
