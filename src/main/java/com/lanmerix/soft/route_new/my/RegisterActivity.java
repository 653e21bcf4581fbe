/*
 * Registers a new account by phone number or email. The send-code button validates the account,
 * then asks PreLogin whether it already exists: success means it does and the flow stops, failure
 * leads to sending a verification code through the inherited sendCode. The register button
 * validates account, password, code and both checkboxes, then calls submitCode. submitRegister
 * checks the router handshake, or runs a Wi-Fi check first, before register sends the request.
 * checkUser and checkUserpwd write account_id, accountType and the hashed mPwd, which register
 * later reads.
 */
package com.lanmerix.soft.route_new.my;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.CountryPager;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.MCountryPager;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.my.register.RegisterEmail;
import com.lanmerix.soft.route_new.my.register.RegisterPhone;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;

/**
 * 注册
 */
public class RegisterActivity extends MsgActivity {
    @BindView(R.id.county_tv)
    TextView countyTv;
    @BindView(R.id.code_tv)
    TextView codeTv;
    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.identify_code_et)
    EditText identifyCodeEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.disPwd_iv)
    ImageView disPwd_iv;
    @BindView(R.id.reader_protocal_cb)
    CheckBox readerProtocalCb;
    @BindView(R.id.receive_notify_cb)
    CheckBox receiveNotifyCb;
    @BindView(R.id.phone_iv)
    ImageView phone_iv;
    @BindView(R.id.more_iv)
    ImageView moreIv;

    @BindView(R.id.round_text)
    RoundTextView roundText;


    MCountryPager countryPage;
    /**
     * Starts as the country text shown on screen and is replaced by the code passed to receiveMsg;
     * submitCode receives this value.
     */
    private String mCountryId;
    /**
     * For mobile accounts this holds the country id prefixed to the typed number.
     */
    private String account_id;
    /**
     * Holds the HMAC-MD5 of the typed password, never the plain text, once checkUserpwd has run.
     */
    private String mPwd;

    AccountManager accountManager;
    /**
     * Empty until checkUser sees a valid phone or email, then "mobile" or "email"; register picks
     * the request type from it.
     */
    String accountType = "";
    /**
     * True while the password is masked; each tap on disPwd_iv flips it.
     */
    boolean isHide = true;

    @Override
    public int initLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        setTitle("用户注册");
        mCountryId = countyTv.getText().toString(); //用于短信校验
    }

    @Override
    public void initData() {
        mContext = RegisterActivity.this;
        accountManager = new AccountManager(RegisterActivity.this);
        // The listener shows the chosen code with a leading "+" in countyTv.
        countryPage = new MCountryPager(new MCountryPager.CountryCodeListener() {
            @Override
            public void itemCode(String code) {
                LogUtil.e("国家编号", code);
                countyTv.setText("+" + code);

            }
        });
    }


    @OnClick({R.id.phone_iv,R.id.county_tv, R.id.code_tv, R.id.more_iv, R.id.round_text, R.id.disPwd_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.county_tv:
            case R.id.more_iv:
            case R.id.phone_iv:
                // Three views open the same country picker; the chosen string replaces countyTv's
                // text, which checkUser and sendCode read later.
                new CountryPager(mContext).show(new DataCallBack() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showLong(RegisterActivity.this, msg, false);

                    }

                    @Override
                    public void onSuccess(Object data) {
                        countyTv.setText((String) data);
                    }
                });
                break;
            case R.id.code_tv:
                // checkUser must succeed first because it fills account_id and accountType, which
                // preSendCode uses.
                if(!checkUser()){
                    return;
                }
                //获取验证码，并验证校验码
                preSendCode(account_id, accountType);
                break;
            case R.id.round_text:
                // checkUserpwd runs checkUser too, so account fields and the hashed password are
                // fresh before the code is checked.
                if(!checkUserpwd()){
                    return;
                }
                String code = identifyCodeEt.getText().toString();
                if (null == code || code.length() == 0) {
                    ToastUtil.showShort(this, R.string.input_code, false);
                    return;
                }

                // Both checkboxes must be ticked; each failure shows the same agree message.
                if (!readerProtocalCb.isChecked()) {
                    ToastUtil.showShort(this, R.string.agree, false);
                    return;
                }
                if (!receiveNotifyCb.isChecked()) {
                    ToastUtil.showShort(this, R.string.agree, false);
                    return;
                }
                submitCode(mCountryId,account_id, accountType, code);
                break;
            //显示密码明文
            case R.id.disPwd_iv:
                isHide = !isHide;
                if (isHide) {
                    disPwd_iv.setImageResource(R.mipmap.unselecty);
                    // Masked state pairs the text class with the password variation; unmasked
                    // shows the visible-password variation.
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_iv.setImageResource(R.mipmap.selecty);
                    pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(this).setCursorPosition(pwdEt,0);
                break;
        }

    }


    /**
     * PreLogin success means the account already exists, so a toast is shown and no code is sent.
     * Failure means it is unregistered and a code is sent. In the failure branch loading stays up
     * until sendCodeOnFinish.
     */
    private void preSendCode(final String account_id, final String accountType) {
        showLoading();
        new PreLogin(mContext, account_id, accountType).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long interval) {
                //账号存在
                ToastUtil.showShort(mContext, R.string.account_exist, false);
                dismissLoading();

            }

            @Override
            public void loginFail(String msg) {
                //未注册过，需要去注册
                sendCode(countyTv.getText().toString(), account_id, accountType, codeTv, identifyCodeEt);
            }
        });
    }

    /**
     * Closes the loading indicator left open by preSendCode's failure branch.
     */
    @Override
    public void sendCodeOnFinish() {
        dismissLoading();
    }

    /**
     * Returns false if the account or password is invalid. The password is hashed even when empty,
     * but a false result stops the caller from using it.
     */
    private boolean checkUserpwd() {
        if(!checkUser()){
            return false;
        }
        boolean canPost = true;
        mPwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtil.showShort(RegisterActivity.this, R.string.input_pwd, false);
            canPost = false;

        }
        // Hashed with HMAC-MD5 and the fixed key "service_tag" before it is kept.
        mPwd = AuthUtils.HMAC_MD5(mPwd, "service_tag");
        return canPost;
    }

    /**
     * The phone check runs first, so input that passes both checks is treated as mobile. Input
     * that passes neither shows a toast and returns false, leaving accountType as set by the
     * previous call.
     */
    private boolean checkUser() {
        boolean canPost = true;
        account_id = account_et.getText().toString();
        if (FieldCheckUtils.getInstance().checkPhone(account_id)) {
            accountType = "mobile";
            //返回带国际码的手机
            String countryID = ActivityUtil.getInstance(this).getCountryId(countyTv.getText().toString());
            // The country id is joined to the number with no separator; for country id C and
            // number N, account_id becomes CN.
            account_id = countryID + account_id;
        } else if (FieldCheckUtils.getInstance().checkEmail(account_id)) {
            accountType = "email";
        } else {
            ToastUtil.showShort(this, R.string.input_account_number, false);
            canPost = false;
        }
        return canPost;
    }

    @Override
    public void submitRegister() {
        // With a completed device handshake, registration goes ahead at once. Otherwise CheckWifi
        // runs with check type -1 and calls register only on success. On failure it shows the
        // warning text followed by the message.
        if (DeviceManager.getInstance(mContext).isbHandshake()) {
            //直接注册
            register();
        } else {
            //判断连接路由是否成功
            CheckWifi checkWifi = new CheckWifi(mContext);
            checkWifi.setDataCallBack(new DataCallBack() {
                @Override
                public void onError(String msg) {
                    ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.text_warming) + msg, false);
                }

                @Override
                public void onSuccess(Object data) {
                    register();
                }
            });
            checkWifi.setCheckType(-1);
            checkWifi.check();
        }

    }


    @Override
    public void submitError(String name) {
        //验证失败

        ToastUtil.showLong(mContext, name, true);

    }

    private void register() {
        // The checkboxes are checked again here because this can run after the asynchronous Wi-Fi
        // check, when they may have changed.
        if (!(readerProtocalCb.isChecked() && receiveNotifyCb.isChecked())) {
            ToastUtil.showShort(this, R.string.agree, false);
            return;
        }
        // Matches on a lowercased prefix, so any accountType other than one starting with "mobile"
        // takes the email path; regist gets null for its argument.
        if (accountType.toLowerCase().startsWith("mobile")) {
            new RegisterPhone(RegisterActivity.this, account_id, mPwd).regist(null);
        } else {
            new RegisterEmail(RegisterActivity.this, account_id, mPwd).regist(null);
        }
    }

    @Override
    public void receiveMsg(String countryCode, String phone) {
        // Only the country code is kept; the phone argument is not used.
        mCountryId = countryCode;
    }

    @Override
    protected void onDestroy() {
        // Removes every event handler registered with the SMS SDK before the activity is torn
        // down.
        SMSSDK.unregisterAllEventHandler();

        super.onDestroy();
    }
}
