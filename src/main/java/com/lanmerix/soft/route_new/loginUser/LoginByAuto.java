/*
 * Logs a user in again from the account saved in UserInfoForApp, without asking for credentials.
 * login clears the cached service code and session key, then runs a chain in which each success
 * starts the next step: ServiceCode, SessionKey, FindUserInfo, a local expiry check, and finally
 * LoginToken. A doing flag shared by all steps rejects overlapping calls. Error branches clear it
 * and report through LoginState.loginFail, prefixing the step name for the first two. The
 * DeviceManager handshake flag follows the outcome of the first two steps.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.FindUserInfo;
import com.lanmerix.soft.route_new.check.LoginToken;
import com.lanmerix.soft.route_new.check.ServiceCode;
import com.lanmerix.soft.route_new.check.SessionKey;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import io.reactivex.disposables.Disposable;

public class LoginByAuto implements Login {
    String logTage = "LoginerAuto";
    /**
     * Busy flag set by checkDoing and cleared by each error branch, by checkOutData, and five
     * seconds after a rejected call.
     */
    boolean doing = false;

    private Context mContext;
    private LoginState loginState;
    UserInfoForApp userInfo;
    /**
     * Set just after the chain is started, and used by loginToken to report elapsed milliseconds
     * to loginSuccess.
     */
    long startTime;
    WifiDevice wifiDevice;

    protected Disposable disposable_loadDetail;

    /**
     * Account id and type are read once in the constructor, so a value saved to UserInfoForApp
     * later is not seen by this instance.
     */
    String accountId;
    String accountType;

    public LoginByAuto(Context mContext) {
        this.mContext = mContext;
        userInfo = new UserInfoForApp(mContext);
        accountId = userInfo.getAccountId();
        accountType = userInfo.getAccountType();

    }

    private void intiData() {
        // Clearing both beans makes the ServiceCode and SessionKey steps fetch fresh values for
        // this login.
        BaseApplication.getInstance().setServiceCodeBean(null);
        BaseApplication.getInstance().setSessionKeyBean(null);

    }

    @Override
    public void login(LoginState loginState1) {
        // A rejected call fails at once with "checkDoing" and leaves the running login's callback
        // and state untouched.
        if (checkDoing()){
            loginState1.loginFail("checkDoing");
            return;
        }
        intiData();
        loginState = loginState1;
        serviceCode();
        this.startTime = System.currentTimeMillis();
    }

    private void serviceCode() {
        new ServiceCode(mContext, new DataCallBack<ServiceCodeBean>() {
            @Override
            public void onError(String errorInfo) {
                doing = false;
                DeviceManager.getInstance(mContext).setbHandshake(false);
                loginState.loginFail("serviceCode_" + errorInfo);
            }

            @Override
            public void onSuccess(ServiceCodeBean data) {
                sessionKey();
            }
        }
        ).check();
    }

    private void sessionKey() {
        new SessionKey(mContext, new DataCallBack<SessionKeyBean>() {
            @Override
            public void onError(String errorInfo) {
                doing = false;
                DeviceManager.getInstance(mContext).setbHandshake(false);
                loginState.loginFail("sessionKey_" + errorInfo);
            }

            @Override
            public void onSuccess(SessionKeyBean data) {
                // The handshake flag becomes true as soon as a session key is held, and a later
                // failure in findUserInfo or loginToken does not reset it.
                DeviceManager.getInstance(mContext).setbHandshake(true);
                findUserInfo();
            }
        }).check();
    }

    private void findUserInfo() {
        new FindUserInfo(mContext, new DataCallBack<FindUserBean>() {
                    @Override
                    public void onError(String errorInfo) {
                        doing = false;
                        loginState.loginFail(errorInfo);
                    }

                    @Override
                    public void onSuccess(FindUserBean data) {
                        checkOutData();

                    }
                }

                , accountId
                , accountType).check();
    }

    private void checkOutData(){
        // doing is cleared here, before loginToken is requested, so checkDoing accepts a new login
        // while that request is still pending.
        doing = false;
        String LoginTokenExpired = userInfo.getLoginTokenExpired();
        String AccessTokenExpried = userInfo.getAccessTokenExpried();
        String formatTime = TimeUtils.formatTime();
        LogUtil.e("LoginTokenExpired", LoginTokenExpired);
        LogUtil.e("AccessTokenExpried", AccessTokenExpried);
        LogUtil.e("当前时间", formatTime);
        String accountType1 = userInfo.getAccountType();
        // Mobile and email accounts depend only on the login token's expiry.
        if (accountType1.equals("mobile")
                || accountType1.equals("email")) {
            if(userInfo.getLoginTokenExpired().length() == 0){
                loginState.loginFail("LoginTokenExpired is null");
                return;
            }
            // Expiry times are compared as strings, which follows time order only while the stored
            // values and TimeUtils.formatTime share one fixed-width format. Strictly greater is
            // required, so an expiry equal to the current time counts as expired.
            if ( userInfo.getLoginTokenExpired().compareTo(TimeUtils.formatTime()) > 0) {
                LogUtil.e("未过期", "-->");
                loginToken();
            } else {
                LogUtil.e("已过期", "-->");
                loginState.loginFail("已过期");
            }
        } else {//第三方
            // Third-party accounts need both expiries. The access token is checked first; when it
            // has run out, needUpdateAccessToken is set to true, which tells that case apart from
            // an expired login token, where the flag is set false.
            if (userInfo.getLoginTokenExpired().length() == 0
                    || userInfo.getAccessTokenExpried().length() == 0) {
                loginState.loginFail("LoginTokenExpired or AccessTokenExpried is null");
                return;
            }
            // Below zero means the expiry is before now, so an expiry equal to the current time
            // still passes here, unlike the mobile and email branch.
            if ( userInfo.getAccessTokenExpried().compareTo(TimeUtils.formatTime()) < 0) {
                LogUtil.e("AccessToken已过期", "-->");
                BaseApplication.getInstance().setNeedUpdateAccessToken(true);
                loginState.loginFail("AccessToken已过期");
            } else if (userInfo.getLoginTokenExpired().compareTo(TimeUtils.formatTime()) < 0) {
                LogUtil.e("LoginToken已过期", "-->");
                BaseApplication.getInstance().setNeedUpdateAccessToken(false);
                loginState.loginFail("LoginToken已过期");
            } else {
                LogUtil.e("未过期", "-->");
                BaseApplication.getInstance().setNeedUpdateAccessToken(false);
                loginToken();
            }
        }
    }

    private void loginToken() {
        new LoginToken(this.mContext, new DataCallBack<LoginBean>() {
            @Override
            public void onError(String errorInfo) {
                doing = false;
                if (loginState != null){
                    loginState.loginFail(errorInfo);
                }
            }

            @Override
            public void onSuccess(LoginBean data) {
                // Unlike the other logins in this package, BaseApplication gets the new LoginBean
                // before loginSuccess runs. The account type saved is the one read in the
                // constructor.
                doing = false;
                long duration = System.currentTimeMillis() - startTime;
                userInfo.saveUserKey(data.getUser_key());
                userInfo.saveLoginTokenExpired(data.getLogin_token_expired());
                userInfo.saveLoginToken(data.getLogin_token());
                userInfo.saveAccountType(accountType);
                BaseApplication.getInstance().setLoginBean(data);
                loginState.loginSuccess(duration);
            }
        }, accountId, accountType).check();
    }

    @Override
    public void loginOut() {
        ActivityUtil.getInstance(mContext).logout();
    }



    private boolean checkDoing(){
        // The delayed reset runs on a plain thread and clears doing whether or not the first login
        // has finished, so a call made after the five seconds is accepted even if that chain is
        // still running.
        if(doing){
            // 5秒后解除占用标记
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    doing = false;
                }
            }).start();
            return true;
        } else {
            doing = true;
            return false;
        }
    }
}
