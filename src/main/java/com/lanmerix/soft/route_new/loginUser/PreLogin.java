package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.FindUserInfo;

/**
 * 登录前的握手：ServiceCode -> SessionKey -> find_user。
 * loginSuccess means the account exists (its FindUserBean is then in BaseApplication), with the
 * time the steps took; loginFail carries the error of the step that failed.
 */
public class PreLogin extends PreLoginNoUser {
    private String accountId;
    private String accountType;

    public PreLogin(Context context, String accountId, String accountType) {
        super(context);
        this.accountId = accountId;
        this.accountType = accountType;
    }

    @Override
    protected void handshakeDone() {
        new FindUserInfo(mContext, new DataCallBack<FindUserBean>() {
            @Override
            public void onError(String errorInfo) {
                LogUtil.e("PreLogin", errorInfo);
                loginState.loginFail(errorInfo);
            }

            @Override
            public void onSuccess(FindUserBean data) {
                PreLogin.super.handshakeDone();
            }
        }, accountId, accountType).check();
    }
}
