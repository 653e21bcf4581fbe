package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;

import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

/**
 * LoginByEmail for a phone account: the same login, keeping the phone number.
 */
public class LoginByPhone extends LoginByEmail {

    public LoginByPhone(Context context, String accountType, String accountId, String mPwd) {
        super(context, accountType, accountId, mPwd);
    }

    @Override
    protected void saveAccount(UserInfoForApp userInfo, LoginBean loginBean) {
        userInfo.savePhone(loginBean.getMobile());
    }
}
