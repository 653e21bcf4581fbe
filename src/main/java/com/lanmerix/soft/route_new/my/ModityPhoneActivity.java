/*
 * Lets the user replace the account's phone number. The current number is read from user info and
 * shown read-only; the new number is typed below next to a country field the user can pick. The
 * code button validates the new number, runs a handshake, uses PreLogin to reject a number that is
 * already an account, and then calls the inherited sendCode. The submit button checks the code and
 * number, runs a user handshake and calls the inherited submitCode. The submitRegister override
 * re-logs in, updates the phone through AccountManager and finishes with result code 1.
 * new_account and accountType are shared state that checkNew_account must fill before either
 * network path reads them.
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
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.CountryPager;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.MCountryPager;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

public class ModityPhoneActivity extends MsgActivity {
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
     * Set in initData; mActivity and mContext both point at this activity.
     */
    Activity mActivity;
    CheckWifi checkWifi;
    MCountryPager countryPage2;
    JumpUtils jumpUtils;
    UserInfoForApp userInfo;
    AccountManager accountManager;

    /**
     * account_id is the stored phone in country-dash-number form; mCountryId is its part before
     * the dash.
     */
    private String account_id;
    private String mCountryId;
    /**
     * Filled by checkNew_account and read later inside asynchronous callbacks, so those callbacks
     * use the values from the most recent check.
     */
    private String new_account;
    private String accountType;

    @Override
    public int initLayout() {
        return R.layout.activity_modity_phone;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getResources().getString(R.string.modigy)+getResources().getString(R.string.phone));
        ButterKnife.bind(this);

        // Example: "86-13800000000" gives indexOf 2, phone "13800000000" and mCountryId "86";
        // without a dash indexOf is -1, so phone is the whole string and Math.max turns the cut
        // into substring(0,0), an empty country id, instead of throwing.
        account_id=userInfo.getPhone();//手机号格式为 86-XXX
        String phone = account_id.substring(account_id.indexOf("-")+1);
        mCountryId =account_id.substring(0,Math.max(account_id.indexOf("-"),0));
        countyTv.setText(mCountryId);
        account_et.setText(phone);
        // These four calls make the current number display-only, so the user can edit only the
        // second field.
        account_et.setCursorVisible(false);
        account_et.setFocusable(false);
        account_et.setFocusableInTouchMode(false);
        account_et.setHint("");
        account2_et.setHint(R.string.input_phone_number);
        // Plain text input, so a typed dash reaches checkNew_account, which strips everything up
        // to it.
        account2_et.setInputType(InputType.TYPE_CLASS_TEXT);

    }

    @Override
    public void initData() {
        super.initData();
        mActivity = this;
        accountManager = new AccountManager(this);
        jumpUtils = new JumpUtils(mActivity);
        userInfo = new UserInfoForApp(this);
        mContext = this;
        // Writes "+" plus the received code into the new-number country field, the same field the
        // CountryPager dialog in onClick fills.
        countryPage2 = new MCountryPager(new MCountryPager.CountryCodeListener() {
            @Override
            public void itemCode(String code) {
                LogUtil.e("国家编号", code);
                countyTv2.setText("+" + code);
            }
        });
        checkWifi = new CheckWifi(mContext);
    }


    @Override
    public void receiveMsg(String countryCode, String phone) {

    }

    /**
     * All eight bound views arrive here. The three new-number country views open the same picker,
     * and the first-number icon, country and arrow have no case, so clicks on them do nothing.
     */
    @OnClick({R.id.phone_iv, R.id.county_tv, R.id.more_iv, R.id.code_tv, R.id.phone2_iv, R.id.county2_tv, R.id.more2_iv, R.id.round_text})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.phone2_iv:
            case R.id.county2_tv:
            case R.id.more2_iv:
                new CountryPager(mContext).show(new DataCallBack() {
                    @Override
                    public void onError(String Msg) {
                        ToastUtil.showLong(mActivity, Msg, false);
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        // The picked value is written as-is into countyTv2, which later feeds both
                        // getCountryId and sendCode.
                        String id = (String) msg;
                        countyTv2.setText(id);
                    }
                });
                break;
            case R.id.round_text:
                // An empty code stops here with a toast, before any number check or network call.
                String code = identifyCodeEt.getText().toString();
                if (code == null || code.length() == 0) {
                    ToastUtil.showShort(mActivity, R.string.input_code, false);
                    return;
                }
                if (!checkNew_account()) {
                    return;
                }

                checkWifi.checkHandshake_forUser(new DataCallBack() {
                    @Override
                    public void onError(String Msg) {
                        ToastUtil.showShort(mContext, Msg, false);
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        // mCountryId comes from the old number, while new_account and accountType
                        // were just set by checkNew_account.
                        submitCode(mCountryId, new_account, accountType, code);
                    }
                });
                break;
            case R.id.code_tv:
                //发送修改验证码，这一步要先检验账号是否已经存在
                if (!checkNew_account()) {
                    return;
                }
                // The code path uses checkHandshake, whereas the submit path above uses
                // checkHandshake_forUser.
                checkWifi.checkHandshake(new DataCallBack() {
                    @Override
                    public void onError(String Msg) {
                        ToastUtil.showShort(mContext, Msg, false);
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        preSendCode(new_account, accountType);
                    }
                });
                break;
        }
    }

    /**
     * Treats PreLogin backwards: a successful login means the number already has an account, so it
     * stops with account_exist, and only a failed login leads to sendCode. The loading shown here
     * is dismissed in loginSuccess or, on the send path, in sendCodeOnFinish.
     */
    private void preSendCode(String acc, String type) {
        showLoading();
        PreLogin preLogin = new PreLogin(mContext, acc, type);
        preLogin.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long timeMs) {
                ToastUtil.showShort(mContext, R.string.account_exist, false);
                dismissLoading();
            }

            @Override
            public void loginFail(String Msg) {
                // Passes countyTv2's displayed text as the country, not the id resolved through
                // getCountryId.
                sendCode(countyTv2.getText().toString(), new_account, type, codeTv, identifyCodeEt);
            }
        });
    }

    @Override
    public void sendCodeOnFinish() {
        dismissLoading();
    }

    /**
     * Re-logs in with the current account from userInfo, and only then shows loading and updates
     * the phone field to new_account. Both update outcomes set result code 1 and finish, so a
     * caller tells them apart by the "data" extra: new_account on success, "" on error. A failed
     * re-login only shows a toast and leaves the screen open.
     */
    @Override
    public void submitRegister() {
        PreLogin preLogin = new PreLogin(mActivity, userInfo.getAccountId(), userInfo.getAccountType());
        preLogin.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long timeMs) {
                AccountManager accountManager = new AccountManager(mActivity);
                showLoading();
                accountManager.updateData(new DataCallBack() {
                    @Override
                    public void onError(String Msg) {
                        dismissLoading();
                        ToastUtil.showLong(mActivity, Msg, false);
                        Intent intent = new Intent();
                        intent.putExtra("data","");
                        mActivity.setResult(1, intent);
                        mActivity.finish();
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        dismissLoading();
                        ToastUtil.showShort(mActivity, R.string.modify_success, false);
                        Intent intent = new Intent();
                        intent.putExtra("data",new_account);
                        mActivity.setResult(1, intent);
                        mActivity.finish();
                    }
                }, null, R.string.phone, new_account);
            }

            @Override
            public void loginFail(String Msg) {
                ToastUtil.showLong(mActivity, Msg, false);
            }
        });

    }

    @Override
    public void submitError(String failMsg) {
        ToastUtil.showLong(mContext, failMsg, true);
    }

    /**
     * Reads the new number, drops everything up to and including the first dash, and validates it
     * with checkPhone. If valid, it prepends the country id resolved from countyTv2, with no
     * separator. Example: "86-13800000000" is checked as "13800000000"; with no dash indexOf is -1
     * and the whole text is kept. On failure it shows a toast and returns false, leaving
     * new_account holding the stripped number.
     */
    private boolean checkNew_account() {
        if (!checkUser()) {
            return false;
        }
        new_account = account2_et.getText().toString();
        // Set to "mobile" on every call, valid or not.
        accountType = "mobile";
        new_account = new_account.substring(new_account.indexOf("-") + 1);
        if (FieldCheckUtils.getInstance().checkPhone(new_account)) {
            String countryId =ActivityUtil.getInstance(this).getCountryId(countyTv2.getText().toString());
            new_account = countryId + new_account;
            return true;
        }
        ToastUtil.showShort(mActivity, R.string.input_phone_number, false);
        return false;
    }


    /**
     * Returns true unconditionally, so only the phone format check in checkNew_account can reject.
     */
    private boolean checkUser() {
        return true;
    }


}
