package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.FindUserInfo;
import com.lanmerix.soft.route_new.check.ServiceCode;
import com.lanmerix.soft.route_new.check.SessionKey;

/**
 * 登录前的握手：ServiceCode -> SessionKey -> find_user。
 * loginSuccess means the account exists (its FindUserBean is then in BaseApplication), with the
 * time the steps took; loginFail carries the error of the step that failed.
 */
public class PreLogin implements Login {
    private Context mContext;
    private String accountId;
    private String accountType;
    private LoginState loginState;
    long startTime;

    public PreLogin(Context context, String accountId, String accountType) {
        this.mContext = context;
        this.accountId = accountId;
        this.accountType = accountType;
    }

    @Override
    public void login(LoginState loginState) {
        this.loginState = loginState;
        this.startTime = System.currentTimeMillis();
        serviceCode();
    }

    private void serviceCode() {
        new ServiceCode(mContext, new DataCallBack<ServiceCodeBean>() {
            @Override
            public void onError(String errorInfo) {
                DeviceManager.getInstance(mContext).setbHandshake(false);
                loginState.loginFail(errorInfo);
            }

            @Override
            public void onSuccess(ServiceCodeBean data) {
                sessionKey();
            }
        }).check();
    }

    private void sessionKey() {
        new SessionKey(mContext, new DataCallBack<SessionKeyBean>() {
            @Override
            public void onError(String errorInfo) {
                DeviceManager.getInstance(mContext).setbHandshake(false);
                loginState.loginFail(errorInfo);
            }

            @Override
            public void onSuccess(SessionKeyBean data) {
                DeviceManager.getInstance(mContext).setbHandshake(true);
                findUserInfo();
            }
        }).check();
    }

    private void findUserInfo() {
        new FindUserInfo(mContext, new DataCallBack<FindUserBean>() {
            @Override
            public void onError(String errorInfo) {
                LogUtil.e("PreLogin", errorInfo);
                loginState.loginFail(errorInfo);
            }

            @Override
            public void onSuccess(FindUserBean data) {
                loginState.loginSuccess(System.currentTimeMillis() - startTime);
            }
        }, accountId, accountType).check();
    }

    @Override
    public void loginOut() {

    }
}
