/*
 * Shows the account screen: the current account id and links to change the password, bind a phone,
 * recover the password, or delete the account. Deleting asks for confirmation in a dialog, then
 * logs in again with PreLogin using the stored id and type. Only after that login succeeds does it
 * call AccountManager.unregister, showing a loading view until the result arrives. A successful
 * deletion shows a toast and logs out through ActivityUtil.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.loadingDialog.AlertDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

public class AccountManagerActivity extends BaseActivity {

    @BindView(R.id.cur_id_tv)
    TextView curIdTv;
    @BindView(R.id.modify_pwd_tv)
    TextView modifyPwdTv;
    @BindView(R.id.bind_phone_tv)
    TextView bindPhoneTv;
    @BindView(R.id.find_back_tv)
    TextView findBackTv;
    @BindView(R.id.unregist_tv)
    TextView unregistTv;
    Activity mActivity;
    JumpUtils jumpUtils;
    UserInfoForApp userInfo;
    /**
     * The account type read from UserInfoForApp in initData.
     */
    String account_type="";

    /**
     * Uses userInfo, which is only created in initData, so initData must run before this method.
     */
    @Override
    public void initView() {
        setTitle(R.string.account_manager);
        ButterKnife.bind(this);

        curIdTv.setText(getResources().getString(R.string.cur_id)+userInfo.getAccountId());

        // Hides the bind-phone link when UserInfoForApp reports an email account.
        if(userInfo.isEmail()){
            bindPhoneTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        mActivity = this;
        userInfo = new UserInfoForApp(this);
        jumpUtils = new JumpUtils(this);

        account_type = userInfo.getAccountType();

        account_type = userInfo.getAccountType();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_account_manager;
    }

    /**
     * ButterKnife sends all four links here; the view id picks the action.
     */
    @OnClick({R.id.modify_pwd_tv, R.id.bind_phone_tv, R.id.find_back_tv, R.id.unregist_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_pwd_tv:
                jumpUtils.startActivity(ModityPwdLoginActivity.class);
                break;
            case R.id.bind_phone_tv:
                jumpUtils.startActivity(BindAccountActivity.class);
                break;
            case R.id.find_back_tv:
                jumpUtils.startActivity(ForgetPwdActivity.class);
                break;
            case R.id.unregist_tv:
                // The dialog's Yes button starts the deletion; Cancel only closes the dialog.
                AlertDialog dialog = new AlertDialog(this).builder();
                dialog.setTitle(getResources().getString(R.string.unregister))
                        .setMsg(getResources().getString(R.string.unregister_msg))
                        .setPositiveButton(getResources().getString(R.string.yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Logs in again with the stored account id and type before
                                // deleting. This gives AccountManager fresh session values to sign
                                // with.
                                PreLogin preLogin = new PreLogin(mActivity, userInfo.getAccountId(), userInfo.getAccountType());
                                preLogin.login(new Login.LoginState() {
                                    @Override
                                    public void loginSuccess(long timeMs) {
                                        AccountManager manager = new AccountManager(AccountManagerActivity.this);

                                        // Loading is shown only after the login succeeds, so a
                                        // login failure needs no dismiss; both unregister outcomes
                                        // call dismissLoading.
                                        showLoading();
                                        manager.unregister(new DataCallBack() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                dismissLoading();
                                                ToastUtil.showShort(AccountManagerActivity.this, R.string.unregist_success, false);

                                                ActivityUtil activityUtil=ActivityUtil.getInstance(AccountManagerActivity.this);
                                                // Logs out only after the server has confirmed the
                                                // deletion; on error the user stays signed in and
                                                // sees the readable message from parsingMsg.
                                                activityUtil.logout();
                                            }

                                            @Override
                                            public void onError(String msg) {
                                                dismissLoading();
                                                ToastUtil.showLong(AccountManagerActivity.this, msg, false);
                                            }
                                        });
                                    }

                                    @Override
                                    public void loginFail(String msg) {
                                        ToastUtil.showLong(mActivity, msg, false);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .show();
                break;
        }
    }

}
