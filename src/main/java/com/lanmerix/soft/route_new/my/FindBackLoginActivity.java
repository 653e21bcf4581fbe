/*
 * Password-reset screen: the user enters a phone number or email, requests a verification code,
 * and submits it with a new password. checkUser chooses the account type. A valid phone gets
 * "mobile" and a country prefix from the label; otherwise a valid email gets "email"; anything
 * else gets a toast. The code button sends through the inherited sendCode. The submit button
 * checks the id, password and code, then calls the inherited submitCode with mCountryId and the
 * prefixed mPhone. submitRegister builds an "update_password2" JSON request from the app-wide
 * service, session and find-user beans, signed by getAuth.
 */
package com.lanmerix.soft.route_new.my;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：找出并重置密码
 */

public class FindBackLoginActivity extends MsgActivity {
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
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    /**
     * Set by checkUser; for a phone it holds the country id followed by the digits.
     */
    private String mPhone;
    /**
     * Starts as the country label text in initView and is replaced whenever receiveMsg delivers a
     * code.
     */
    private String mCountryId;
    private String accountType;
    JumpUtils jumpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_find_back_login;
    }
    @Override
    public void initData() {
        super.initData();
        jumpUtils=new JumpUtils(this);
        mContext=this;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitle(R.string.forget_pwd);
        mCountryId=countyTv.getText().toString();
    }

    @OnClick({R.id.code_tv, R.id.round_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_tv:
                // On failure checkUser has already shown a toast and accountType is not updated.
                if (!checkUser()) {
                    return;
                }
                final String phone = account_et.getText().toString();
                // sendCode receives the raw field text and the label separately; mPhone, not
                // phone, holds the prefixed form.
                sendCode(countyTv.getText().toString(), phone, accountType, codeTv, identifyCodeEt);
                break;

            case R.id.round_text:
                if (!checkUserpwd()) {
                    return;
                }
                final String identifyCodeText = identifyCodeEt.getText().toString();
                if (identifyCodeText==null||identifyCodeText.length()==0){
                    ToastUtil.showShort(this,R.string.input_code,false);
                    return;
                }
                // mPhone and accountType come from the checkUser call inside checkUserpwd just
                // above.
                submitCode(mCountryId,mPhone,accountType,identifyCodeText);
                break;
        }
    }

    /**
     * Runs checkUser, then only requires a non-empty password; no other password rule is applied
     * here.
     */
    private boolean checkUserpwd() {
        if (!checkUser()) {
            return false;
        }
        String pwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(this,R.string.input_pwd,false);
            return false;
        }
        return true;
    }

    private boolean checkUser() {
        boolean  isAvailable = true;
        mPhone = account_et.getText().toString();
        // Phone is tested first, so text that would pass both checks is treated as mobile.
        if (FieldCheckUtils.getInstance().checkPhone(mPhone)) {
            accountType = "mobile";
            mPhone = ActivityUtil.getInstance(this).getCountryId(countyTv.getText().toString()) + mPhone;
        } else if (FieldCheckUtils.getInstance().checkEmail(mPhone)){
            accountType = "email";
        }else {
            isAvailable = false;
        }

        if (!isAvailable){
            ToastUtil.showShort(this,R.string.input_account_number,false);
        }
        return isAvailable;
    }

    private void checkPwd() {
        String pwd = pwdEt.getText().toString();
        if (pwd==null||pwd.length()==0){
            ToastUtil.showShort(this,R.string.input_pwd,false);
        }
    }

@Override
public void submitRegister() {
        // The fields are read again here, so account_id is the typed text without the country
        // prefix, and accountType is whatever the last checkUser call set.
        String phone = account_et.getText().toString();
        if (phone==null||phone.length()==0){
            ToastUtil.showShort(this,R.string.phone_number,false);
            return;
        }

        String pwd = pwdEt.getText().toString();
        if (pwd==null||pwd.length()==0){
            ToastUtil.showShort(this,R.string.input_pwd,false);
            return;
        }

    // All three beans come from the application-wide instance; service and session values feed
    // both the JSON fields and the signature.
    final ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
    final SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
    final FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();

    final String auth = getAuth(serviceCodeBean, sessionKeyBean, phone);
    JSONObject jsonObject = new JSONObject();
    try {
        jsonObject.put("service_code", serviceCodeBean.getService_code());
        jsonObject.put("api_key", sessionKeyBean.getKey());
        jsonObject.put("time", TimeUtils.formatTime());
        jsonObject.put("command", "update_password2");
        jsonObject.put("account_type", accountType);
        jsonObject.put("account_id", phone);
        // user_key falls back to "" when the bean is null; random_key also when its key is null.
        jsonObject.put("user_key", findUserBean != null ? findUserBean.getUser_key() : "");
        jsonObject.put("random_key", findUserBean != null && findUserBean.getRandom_key() != null ? findUserBean.getRandom_key() : "");
        jsonObject.put("password", pwd);
        jsonObject.put("auth",auth);
    } catch (JSONException e) {
        e.printStackTrace();
    }
}

    @Override
    public void submitError(String error) {
        // Shown as a long toast with the server's error text.
        ToastUtil.showLong(mContext,error,false);
    }

    @Override
    public void receiveMsg(String countryCode, String phone) {
        // Only the country code is kept; the phone argument is not used.
        mCountryId=countryCode;
    }

    /**
     * Signs time + session key + service code + "update_password2" + accountType + phone with
     * HMAC-MD5 keyed by the service secret. The order must match the receiving side.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean,String phone) {
        StringBuilder string = new StringBuilder();
        string.append(TimeUtils.formatTime());
        string.append(sessionKeyBean.getKey());
        string.append(serviceCodeBean.getService_code());
        string.append("update_password2");
        string.append(accountType);
        string.append(phone);
        return AuthUtils.HMAC_MD5(string.toString(), serviceCodeBean.getSecret());
    }

    @Override
    public void sendCodeOnFinish() {

    }
}
