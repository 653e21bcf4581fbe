/*
 * Lets a user reset a forgotten password: the account and dialling code are prefilled from saved
 * user data, a verification code is requested, and then the code and a new password are submitted.
 * Both the send-code path and the submit path first run checkUser, which rebuilds account_id and
 * accountType, then run PreLogin, and only then call MsgActivity's sendCode or submitCode.
 * MsgActivity reports back through sendCodeOnFinish, submitRegister and submitError, and
 * submitRegister starts the actual password update. On success every activity is popped,
 * LoginActivity is started and the saved password is blanked.
 */
package com.lanmerix.soft.route_new.my;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.utils.ActivityManager;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.UpdateUserPassword;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.CountryPager;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.loginUser.MCountryPager;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import io.reactivex.disposables.Disposable;

/*
 * 忘记密码界面
 * */
public class ForgetPwdActivity extends MsgActivity {


    @BindView(R.id.county_tv)
    TextView countyTv;
    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.identify_code_et)
    EditText identifyCodeEt;
    @BindView(R.id.code_tv)
    TextView codeTv;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.round_text)
    RoundTextView roundText;

    @BindView(R.id.disPwd_iv)
    ImageView disPwd_iv;

    Disposable disposable;
    AccountManager accountManager;
    UserInfoForApp userInfo;
    CheckWifi checkWifi;
    /**
     * account_id and accountType are rewritten by checkUser before every request. Once
     * checkUserpwd succeeds, mPwd holds the HMAC-MD5 digest of the typed password, not the plain
     * text.
     */
    private String account_id, mPwd, accountType = "";
    /**
     * True while the password field masks its text; the disPwd_iv click toggles it.
     */
    boolean isHide = true;
    private  String mCountryId;
    @Override
    public int initLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.forget_pwd);
        // userInfo is created in initData, so initData must have run before initView or there is
        // no object to call.
        account_id = userInfo.getAccountId();
        // indexOf returns -1 when there is no dash, so the start index becomes 0 and the whole id
        // is shown; "86-13800000000" gives "13800000000".
        String account = account_id.substring(Math.max(account_id.indexOf("-") + 1, 0));
        account_et.setText(account);

        // Takes the text before the first dash: "86-13800000000" gives "86", with no plus sign. An
        // id without a dash gives "" and falls back to "+86".
        mCountryId = account_id.substring(0, Math.max(account_id.indexOf("-"), 0));
        if(TextUtils.isEmpty(mCountryId)){
            mCountryId = "+86";
        }
        countyTv.setText(mCountryId);

    }

    @Override
    public void initData() {
        userInfo = new UserInfoForApp(this);
        accountManager = new AccountManager(this);
        accountType = userInfo.getAccountType();
        mContext = this;
        checkWifi = new CheckWifi(this);
        // A code picked in MCountryPager is shown with a leading "+", so 1 becomes "+1".
        countryPage = new MCountryPager(new MCountryPager.CountryCodeListener() {
            @Override
            public void itemCode(String code) {
                LogUtil.e("国家编号",code);
                countyTv.setText("+"+code);
            }
        });
    }


    @OnClick({R.id.more_iv,R.id.code_tv, R.id.phone_iv, R.id.round_text,R.id.disPwd_iv,R.id.county_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // All three views open the same country picker.
            case R.id.county_tv:
            case R.id.more_iv:
            case R.id.phone_iv:
                choseCountry();
                break;
            case R.id.code_tv:
                // checkUser must pass first because it rebuilds the account_id and accountType
                // that preSendCode passes on.
                if (!checkUser())
                    return;

                preSendCode(account_id,accountType);


                break;

            case R.id.disPwd_iv:
                isHide = !isHide;
                if (isHide) {
                    disPwd_iv.setImageResource(R.mipmap.unselecty);
                    // Masks the text again by using the plain text class with the password
                    // variation.
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_iv.setImageResource(R.mipmap.selecty);
                    pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(this).setCursorPosition(pwdEt, 0);
                break;
            case R.id.round_text://提交
                // checkUserpwd also runs checkUser, so the account is normalized and the password
                // hashed before the code is checked and the request is sent.
                if (!checkUserpwd()) {
                    return;
                }
                if (TextUtils.isEmpty(identifyCodeEt.getText().toString())) {
                    ToastUtil.showShort(this, R.string.input_code, false);
                    return;
                }

                preUpdatePwd();
                break;

        }
    }

    private boolean checkUserpwd() {
        if (!checkUser()) {
            return false;
        }
        mPwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtil.showShort(this, R.string.input_pwd, false);
            return false;
        }
        // The typed password is replaced by its HMAC-MD5 keyed with "service_tag"; updatePwd sends
        // this digest.
        mPwd = AuthUtils.HMAC_MD5(mPwd, "service_tag");
        return true;
    }

    private boolean checkUser() {
        // Reset first, so input that is rejected leaves accountType empty instead of keeping the
        // previous type.
        accountType = "";
        account_id = account_et.getText().toString();
        mCountryId = countyTv.getText().toString();
        boolean isCheck = false;
        if (FieldCheckUtils.getInstance().checkPhone(account_id)) {
            accountType = "mobile";
            // A phone number gets the dialling code from countyTv prepended through getCountryId;
            // an email is kept as typed.
            account_id = ActivityUtil.getInstance(this).getCountryId(countyTv.getText().toString()) + account_id;
            isCheck = true;
        } else if (FieldCheckUtils.getInstance().checkEmail(account_id)) {
            isCheck = true;
            accountType = "email";
        }
        if (!isCheck)
            ToastUtil.showShort(this, R.string.input_account_number, false);
        return isCheck;
    }

    /**
     * MsgActivity hook; this screen answers it by sending the new password.
     */
    @Override
    public void submitRegister() {
        updatePwd();
    }

    @Override
    public void submitError(String errorMsg) {
        ToastUtil.showLong(this, errorMsg, true);
    }

    private void preUpdatePwd() {
        // PreLogin with the normalized account must succeed before the code is submitted; a
        // failure shows its message and stops here.
        Login preLogin = new PreLogin(this, account_id, accountType);
        showLoading();
        preLogin.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long timeMs) {
                String codeStr = identifyCodeEt.getText().toString();
                submitCode(mCountryId,account_id, accountType, codeStr);

                // Loading is hidden right after submitCode is started, not when it ends; the
                // outcome arrives later through submitRegister or submitError.
                dismissLoading();
            }

            @Override
            public void loginFail(String msg) {
                ToastUtil.showLong(ForgetPwdActivity.this, msg, false);
                dismissLoading();
            }
        });
    }

    private void updatePwd() {
        showLoading();
        DataCallBack updateData = new DataCallBack() {

            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                ToastUtil.showShort(ForgetPwdActivity.this, errorMsg, false);
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                LogUtil.e("ForgetPwd",data.toString());

                ToastUtil.showShort(ForgetPwdActivity.this, R.string.modify_success_password, false);
                // Every open activity is popped, LoginActivity is started fresh, and the stored
                // password is set to an empty string.
                ActivityManager.getActivityManager().popAllActivity();
                JumpUtils jumpUtils = new JumpUtils(ForgetPwdActivity.this);
                jumpUtils.startActivityClear(LoginActivity.class);
                userInfo.savePwd("");
            }
        };
        // Sends the hashed mPwd together with the account and type that checkUser produced.
        new UpdateUserPassword(mContext, updateData, account_id, accountType, mPwd).check();

    }

    @Override
    public void receiveMsg(String countryCode, String phone) {

        // Only the country code is kept; the phone argument is ignored.
        mCountryId = countryCode;

    }

    private void choseCountry() {
        new CountryPager(mContext).show(new DataCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtil.showLong(ForgetPwdActivity.this, errorMsg, false);
            }

            @Override
            public void onSuccess(Object data) {
                // The picker result must be a String; any other type throws ClassCastException.
                countyTv.setText((String) data);
            }
        });
    }

    /**
     * parames must hold at least the account and its type, read as [0] and [1]. PreLogin itself
     * reads the account_id and accountType fields.
     */
    private void preSendCode(String... parames) {
        showLoading();
        Login preLogin = new PreLogin(this, account_id, accountType);
        preLogin.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long timeMs) {
                // Loading stays visible here and is dismissed later by sendCodeOnFinish.
                String countryCode = countyTv.getText().toString();
                sendCode(countryCode, parames[0], parames[1], codeTv, identifyCodeEt);

            }

            @Override
            public void loginFail(String msg) {
                dismissLoading();
                ToastUtil.showShort(ForgetPwdActivity.this, msg, false);
            }
        });
    }

    @Override
    public void sendCodeOnFinish() {
        dismissLoading();
    }

    /**
     * Picker created in initData; its callback writes the chosen code into countyTv.
     */
    private MCountryPager countryPage;
}
