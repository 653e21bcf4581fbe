package com.lanmerix.soft.route_new.my.register;

import android.app.Activity;

/**
 * 邮箱注册 (reg_user, account_type "email").
 * On success the activity is finished with the account id in the "phone" extra.
 */
public class RegisterEmail extends RegisterPhone {

    public RegisterEmail(Activity activity, String accountId, String mPwd) {
        super(activity, accountId, mPwd, "email");
    }
}
