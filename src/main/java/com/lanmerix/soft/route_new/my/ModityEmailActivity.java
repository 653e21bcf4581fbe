/*
 * Changes the account's email: the current address is shown read-only, a new one is typed in, a
 * verification code is sent to it, and the code is submitted. Getting a code validates the new
 * address, passes a CheckWifi handshake and runs PreLogin with that address. A successful login
 * means the address is already taken, and only a failed login sends the code. Submitting validates
 * the code and the address, passes a handshake and calls MsgActivity's submitCode. The
 * submitRegister hook then logs in with the stored account, saves the new email and returns result
 * code 2 with a "data" extra.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

//修改邮箱
public class ModityEmailActivity extends MsgActivity {


    @BindView(R.id.county_tv)
    TextView countyTv;
    @BindView(R.id.county2_tv)
    TextView countyTv2;
    @BindView(R.id.phone_iv)
    ImageView phone_iv;
    @BindView(R.id.phone2_iv)
    ImageView phone2_iv;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.more2_iv)
    ImageView moreIv2;

    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.account2_et)
    EditText account2_et;
    @BindView(R.id.identify_code_et)
    EditText identifyCodeEt;
    @BindView(R.id.code_tv)
    TextView codeTv;

    @BindView(R.id.round_text)
    RoundTextView roundText;

    JumpUtils jumpUtils;
    UserInfoForApp userInfo;
    Activity mActivity;
    CheckWifi checkWifi;

    /**
     * new_account is rewritten by checkNew_account, which is the only place that sets accountType,
     * always to "email".
     */
    private String account_id, mCountryId, accountType, new_account;


    @Override
    public int initLayout() {
        return R.layout.activity_modity_email;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getResources().getString(R.string.modigy)+getResources().getString(R.string.email));
        ButterKnife.bind(this);
        // userInfo is created in initData, which must already have run.
        account_id = userInfo.getEmail();
        // Without a dash the index is -1 and the whole address is shown; with one, only the text
        // after the first dash is shown.
        String temp =  account_id.substring(account_id.indexOf("-") + 1);
        // Text before the first dash, or "" when there is none, because max clamps -1 to 0.
        mCountryId = account_id.substring(0, Math.max(account_id.indexOf("-"), 0));


        countyTv.setText(mCountryId);
        account_et.setText(temp);
        // The current address cannot be focused or edited; only account2_et takes input.
        account_et.setCursorVisible(false);
        account_et.setFocusable(false);
        account_et.setFocusableInTouchMode(false);
        account_et.setHint("");
        account2_et.setHint(R.string.input_email_number);
        account2_et.setInputType(InputType.TYPE_CLASS_TEXT);

        countyTv2.setText("");

    }

    @Override
    public void initData() {
        super.initData();
        mActivity = this;
        jumpUtils = new JumpUtils(this);
        userInfo = new UserInfoForApp(this);
        mContext = this;
        checkWifi = new CheckWifi(mContext);
    }


    /**
     * Only code_tv and round_text have a case; clicks on the other listed ids match no case and do
     * nothing.
     */
    @OnClick({R.id.code_tv, R.id.phone_iv, R.id.round_text,
            R.id.more_iv,R.id.more2_iv,R.id.phone2_iv,R.id.county2_tv, R.id.county_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_tv:
                if (!checkNew_account()) {
                    return;
                }
                new_account = account2_et.getText().toString();
                // The code is requested only if the handshake succeeds; otherwise the handshake's
                // error message is shown.
                checkWifi.checkHandshake(new DataCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        ToastUtil.showShort(mContext, errorMsg, false);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        preSendCode(new_account,accountType);
                    }
                });

                break;
            case R.id.round_text://提交
                // The callback below captures codeStr, so it stays a local that is never
                // reassigned.
                String codeStr = identifyCodeEt.getText().toString();
                if (codeStr == null || codeStr.length() == 0) {
                    ToastUtil.showShort(mActivity, R.string.input_code, false);
                    return;
                }
                if (!checkNew_account()) {
                    return;
                }
                // Uses the user-request handshake variant; new_account here is the value cleaned
                // by checkNew_account.
                checkWifi.checkHandshake_forUser(new DataCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        ToastUtil.showShort(mContext, errorMsg, false);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        submitCode(mCountryId, new_account, accountType, codeStr);
                    }
                });

                break;

        }
    }
    private void preSendCode(String  newAccount,String accountType) {
        showLoading();
        Login preLogin = new PreLogin(mContext, newAccount, accountType);
        preLogin.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long timeMs) {
                // A successful login with the new address means an account already uses it, so no
                // code is sent.
                ToastUtil.showShort(mContext, R.string.account_exist, false);
                dismissLoading();

            }

            @Override
            public void loginFail(String msg) {
                // Loading stays up while sendCode runs and is closed by sendCodeOnFinish. The
                // new_account field is sent, not the newAccount parameter.
                String countryCode = countyTv.getText().toString();
                sendCode(countryCode, new_account,
                        accountType, codeTv,identifyCodeEt);
            }
        });
    }


    @Override
    public void sendCodeOnFinish() {
        dismissLoading();
    }

    @Override
    public void receiveMsg(String countryCode, String phone) {
    }

    @Override
    public void submitRegister() {
        // Logs in with the stored account, not the new address, before AccountManager.updateData
        // writes new_account into the email field.
        new PreLogin(mActivity, userInfo.getAccountId(), userInfo.getAccountType()).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long timeMs) {
                AccountManager accountManager = new AccountManager(mActivity);
                showLoading();
                accountManager.updateData(new DataCallBack() {
                    @Override
                    public void onError(String errorMsg) {
                        dismissLoading();
                        ToastUtil.showLong(mActivity, errorMsg, false);
                        // On failure the caller still gets result code 2, but with an empty "data"
                        // extra.
                        Intent intent = new Intent();
                        intent.putExtra("data", "");
                        mActivity.setResult(2, intent);
                        mActivity.finish();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        ToastUtil.showShort(mActivity, R.string.modify_success, false);
                        Intent intent = new Intent();
                        // On success the "data" extra carries the new address.
                        intent.putExtra("data", new_account);
                        mActivity.setResult(2, intent);
                        mActivity.finish();
                    }
                },null, R.string.email,new_account);

            }

            @Override
            public void loginFail(String msg) {
                // No loading has been shown on this path yet, so only the message is displayed.
                ToastUtil.showLong(mActivity, msg, false);
            }
        });
    }

    @Override
    public void submitError(String errorMsg) {
        ToastUtil.showLong(mContext, errorMsg, true);
    }


    /**
     * Runs checkUser, then removes a leading dialling code from account2_et's text and requires
     * the rest to be a valid email. accountType becomes "email" even when validation fails.
     */
    private boolean checkNew_account() {
        if (!checkUser()) {
            return false;
        }
        new_account = account2_et.getText().toString();
        boolean isCheck = false;
        accountType = "email";
       // Only a leading dialling code and its "-" are dropped ("86-" of "86-a@b.com"), never a
       // "-" of the address itself.
       new_account = new_account.replaceFirst("^\\+?\\d*-", "");
        isCheck = FieldCheckUtils.getInstance().checkEmail(new_account);
        if (!isCheck) {
            ToastUtil.showShort(mActivity, R.string.input_email_number, false);
        }
        return isCheck;
    }

    private boolean checkUser() {
        // Always accepts, so checkNew_account depends only on the email check.
        return true;
    }


}
