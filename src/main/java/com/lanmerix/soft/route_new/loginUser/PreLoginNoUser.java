/*
 * Runs the handshake as two chained asynchronous checks, ServiceCode then SessionKey, and each
 * step starts only from the success callback of the one before it. login must be called first,
 * because it stores the LoginState and start time that every later step reads. DeviceManager's
 * handshake flag records the result: it is set true only after SessionKey succeeds and false when
 * either step fails.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;

import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.ServiceCode;
import com.lanmerix.soft.route_new.check.SessionKey;

/**
 * 只做握手：ServiceCode -> SessionKey，不查找用户。
 * loginSuccess gets the time the handshake took. PreLogin goes on from handshakeDone.
 */
public class PreLoginNoUser implements Login {
    protected Context mContext;
    protected LoginState loginState;
    /**
     * Milliseconds from System.currentTimeMillis at login; handshakeDone subtracts it to report
     * the elapsed time.
     */
    long startTime;

    public PreLoginNoUser(Context context) {
        this.mContext = context;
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
                handshakeDone();
            }
        }).check();
    }

    /**
     * Subclasses override this to add steps and call super when they finish, so the reported time
     * also covers those extra steps.
     */
    protected void handshakeDone() {
        loginState.loginSuccess(System.currentTimeMillis() - startTime);
    }

    @Override
    public void loginOut() {

    }
}
