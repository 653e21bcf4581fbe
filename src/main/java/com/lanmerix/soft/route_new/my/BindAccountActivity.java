/*
 * Screen for changing the account id the user signs in with. It shows the current id read-only,
 * takes a new phone number or email, requests a verification code for it, then submits that code.
 * The code button checks both ids, confirms the server handshake, asks PreLogin whether the new id
 * already exists, and only then calls the inherited sendCode. The submit button does the same
 * checks and handshake, then calls the inherited submitCode. checkNew_account fills new_account,
 * accountType and mCountryId, which the later callbacks read, so it runs again before each
 * request.
 */
package com.lanmerix.soft.route_new.my;

import android.os.Bundle;
import android.text.InputType;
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
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.CountryPager;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.loginUser.LoginByAuto;
import com.lanmerix.soft.route_new.loginUser.MCountryPager;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

/**
 * 功    能：修改绑定的账号
 */

public class BindAccountActivity extends MsgActivity {
    @BindView(R.id.phone_iv)
    ImageView phone_iv;
    @BindView(R.id.county_tv)
    TextView countyTv;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.identify_code_et)
    EditText identifyCodeEt;
    @BindView(R.id.code_tv)
    TextView codeTv;
    @BindView(R.id.phone2_iv)
    ImageView phone2_iv;
    @BindView(R.id.county2_tv)
    TextView countyTv2;
    @BindView(R.id.more2_iv)
    ImageView moreIv2;
    @BindView(R.id.account2_et)
    EditText account2_et;
    @BindView(R.id.round_text)
    RoundTextView roundText;

    /**
     * Built in initData and used to confirm the server connection before each network request.
     */
    CheckWifi checkWifi;
    boolean isHide_Pwd=true;
    /**
     * Written by checkUser and checkNew_account and read inside the asynchronous callbacks, so
     * each holds the value from the last check.
     */
    private String account_id,accountType,mCountryId,new_account;
    String formatTime;
    UserInfoForApp userInfo;
    AccountManager accountManager;
    JumpUtils jumpUtils;
    MCountryPager countryPage2;

    @Override
    public int initLayout() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.bind_account);
        ButterKnife.bind(this);
        // Relies on userInfo already existing; it is created in initData.
        account_id=userInfo.getAccountId();
        // A phone id keeps the text after the first "-": "86-12345" gives "12345". With no "-",
        // indexOf is -1, so the whole id is kept. Other ids (an email) are kept whole.
        String accountName=userInfo.isMobile() ? account_id.substring(account_id.indexOf("-") + 1) : account_id;
        // The country prefix is the text before the first "-": "86-12345" gives "86". With no "-",
        // indexOf is -1 and Math.max clamps the end to 0, so the prefix is empty instead of
        // throwing.
        String accountCountry=account_id.substring(0,Math.max(account_id.indexOf("-"),0));
        mCountryId=accountCountry;
        countyTv.setText(accountCountry);
        account_et.setText(accountName);
        /** 防止用户修改手机号前的账号*/
        account_et.setCursorVisible(false);
        account_et.setFocusable(false);
        account_et.setFocusableInTouchMode(false);
        account2_et.setHint(R.string.input_new_account);
        // Plain text input, so an email can be typed as well as digits.
        account2_et.setInputType(InputType.TYPE_CLASS_TEXT);
        // Email accounts have no country, so both country labels are blanked; sendCode then
        // receives an empty country string.
        if (!userInfo.isMobile()){
            countyTv.setText("");
            countyTv2.setText("");
        }
    }

    @Override
    public void initData() {
        super.initData();
        accountManager=new AccountManager(this);
        jumpUtils=new JumpUtils(this);
        userInfo=new UserInfoForApp(this);
        // mContext is set before CheckWifi is built, because the constructor below receives it.
        mContext=this;
        // The listener puts "+" before the picked code, so "86" shows as "+86" in the new-id
        // country label.
        countryPage2=new MCountryPager(new MCountryPager.CountryCodeListener() {
            @Override
            public void itemCode(String item) {
                LogUtil.e("国家编号",item);
                countyTv2.setText("+"+item);
            }
        });
        checkWifi=new CheckWifi(mContext);
    }


    @OnClick({R.id.phone_iv, R.id.county_tv, R.id.more_iv, R.id.code_tv, R.id.round_text, R.id.phone2_iv, R.id.county2_tv, R.id.more2_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_iv:
                break;
            case R.id.county_tv:
                break;
            case R.id.more_iv:
                break;

            case R.id.code_tv:
                // On failure the check has already shown a toast, so the click simply ends without
                // a network call.
                if (!checkNew_account()) {
                    return;
                }
                /**再次确认和服务器的连接*/
                checkWifi.checkHandshake(new DataCallBack() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.showShort(mContext,error,false);
                    }
                    @Override
                    public void onSuccess(Object object) {
                        // Runs only after the handshake succeeds, using the new_account and
                        // accountType just set by checkNew_account.
                        preSendCode(new_account,accountType);
                    }
                });

                break;

            case R.id.phone2_iv:
            case R.id.county2_tv:
            case R.id.more2_iv:
                // All three new-id country controls open the same country list, and the chosen
                // text replaces the label.
                new CountryPager(mContext).show(new DataCallBack() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.showLong(BindAccountActivity.this,error,false);

                    }

                    @Override
                    public void onSuccess(Object object) {
                        countyTv2.setText((String) object);

                    }
                });
                break;


            case R.id.round_text:
                /**提交校验码*/
                final String identifyCodeText = identifyCodeEt.getText().toString();
                // An empty code stops the submit before any validation or network work.
                if (identifyCodeText==null||identifyCodeText.length()==0){
                    ToastUtil.showShort(this,R.string.input_code,false);
                    return;
                }
                if (!checkNew_account()) {
                    return;
                }
                // On success it passes mCountryId, the prefixed new id, the type and the code to
                // the inherited submitCode.
                checkWifi.checkHandshake_forUser(new DataCallBack() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.showShort(mContext, error, false);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        submitCode(mCountryId,new_account,accountType,identifyCodeText);
                    }
                });

                break;

        }
    }

    /**
     * 校验该账号是否存在,不存在才能发送校验码
     * @param account
     */
    private void preSendCode(final String account, final String account_type) {
        // This indicator is hidden in loginSuccess, or after a code is sent, in sendCodeOnFinish.
        showLoading();
        new PreLogin(mContext, account, account_type).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long timeMs) {
                // A successful PreLogin means the new id is already registered, so no code is
                // sent.
                ToastUtil.showShort(mContext,R.string.account_exist,false);
                dismissLoading();
            }
            @Override
            public void loginFail(String error) {
                // Any PreLogin failure is taken as "account free" and goes on to send a code.
                sendCode(countyTv2.getText().toString(),account,account_type,codeTv,identifyCodeEt);
            }
        });
    }

    @Override
    public void sendCodeOnFinish() {
        // Hides the loading indicator that preSendCode opened before sending the code.
        dismissLoading();
    }

    /**
     * Validates the current id first, then the new one. On success new_account holds getCountryId
     * of the second label followed by the digits for a phone, or the typed text for an email. It
     * returns false after one toast on any failure.
     */
    private boolean checkNew_account(){
        if (!checkUser()) {
            return false;
        }
        new_account = account2_et.getText().toString();
        // accountType comes from the stored user info and replaces the value checkUser set just
        // above.
        accountType=userInfo.getAccountType();
        // The label text, for example "+86", becomes the country id later passed to submitCode.
        mCountryId=countyTv2.getText().toString();
        // A phone number drops everything up to the first "-": "86-12345" gives "12345". Text
        // without "-", and an email, is kept whole.
        new_account =  userInfo.isMobile() ? new_account.substring(new_account.indexOf("-") + 1) : new_account;
        if (userInfo.isMobile()){
            if (FieldCheckUtils.getInstance().checkPhone(new_account)) {
                new_account = ActivityUtil.getInstance(this).getCountryId(countyTv2.getText().toString()) + new_account;
                return true;
            }
        }else {
            if (FieldCheckUtils.getInstance().checkEmail(new_account)){
                return  true;
            }
        }
        // Reached when the phone or email check fails for the stored account type.
        ToastUtil.showShort(this,R.string.input_new_account,false);

        return false;
    }

    /**
     * 校验用户信息
     *
     * @return
     */
    private boolean checkUser() {
        boolean  isAvailable = true;
        account_id = account_et.getText().toString();
        accountType=userInfo.getAccountType();
        if (userInfo.isMobile()){
            if (FieldCheckUtils.getInstance().checkPhone(account_id)) {
                accountType = "mobile";
                account_id = ActivityUtil.getInstance(this).getCountryId(countyTv.getText().toString())+ account_id;
            } else {
                isAvailable = false;
            }
        }else {
            if (FieldCheckUtils.getInstance().checkEmail(account_id)){
                accountType = "email";
            } else {
                isAvailable = false;
            }
        }

        if (!isAvailable){
            ToastUtil.showShort(this,R.string.input_account_number,false);
        }
        return isAvailable;
    }

    @Override
    public void submitRegister() {
        accountManager.update_account_id(new DataCallBack() {
            @Override
            public void onError(String error) {
                ToastUtil.showShort(mContext,error,false);
            }

            @Override
            public void onSuccess(Object object) {
                ToastUtil.showShort(mContext,R.string.modify_success,false);
                ActivityManager.getActivityManager().popAllActivity();
                new LoginByAuto(mContext);
                userInfo.saveAccountId(new_account);
                Bundle bundle=new Bundle();
                bundle.putString("phone", new_account);
                jumpUtils.startActivityClear(LoginActivity.class,bundle);
                finish();
            }
        },new_account);
    }

    @Override
    public void submitError(String error) {
        ToastUtil.showLong(mContext,error,true);
    }

    @Override
    public void receiveMsg(String countryCode, String phone) {
        // Only the country code is kept; the phone argument is not used.
        mCountryId=countryCode;
    }

    /**
     * Signs time, session key, service code, "update_account_id", accountType and phone, in that
     * order, with HMAC-MD5 keyed by the service secret. It also stores the timestamp in
     * formatTime.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean, String phone) {
        StringBuilder string = new StringBuilder();
        formatTime = TimeUtils.formatTime();
        string.append(formatTime);
        string.append(sessionKeyBean.getKey());
        string.append(serviceCodeBean.getService_code());
        string.append("update_account_id");
        string.append(accountType);
        string.append(phone);
        return AuthUtils.HMAC_MD5(string.toString(), serviceCodeBean.getSecret());
    }
}
