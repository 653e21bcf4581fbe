/*
 * A change-password screen. It checks that all three fields are filled, that the typed old
 * password (hashed with HMAC-MD5) passes `userInfo.checkPwd`, and that the two new entries match.
 * It then runs a handshake check through `CheckWifi`, and only on success builds a signed JSON
 * request and posts it with Retrofit/RxJava. The `auth` signature and the request body must carry
 * the same timestamp, so `getAuth` stores it in `formatTime` and `updatePwd` reads it back. On
 * success every activity is popped and the user is logged out. Three eye icons toggle masking of
 * their own password field.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.ActivityManager;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.RegisterBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ModityPwdLoginActivity extends BaseActivity {

    @BindView(R.id.old_pwd_et)
    EditText oldPwdEt;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.new_pwd_again_et)
    EditText newPwdAgainEt;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    /**
     * Replaced in `initData` by the stored account type; it goes into both the `auth` hash and the
     * request body, so the two always agree.
     */
    String account_type = "";
    Activity mActivity;
    UserInfoForApp userInfo;
    /**
     * Written by `getAuth` and read by `updatePwd` for the "time" field, so `getAuth` must run
     * first or the server would see a different time from the one signed.
     */
    String formatTime;
    JumpUtils jumpUtils;
    @BindView(R.id.disPwd_old_iv)
    ImageView disPwd_old_iv;
    @BindView(R.id.disPwd_new_iv)
    ImageView disPwd_new_iv;
    @BindView(R.id.disPwd_again_iv)
    ImageView disPwd_again_iv;

    /**
     * True means the field is masked; each flag starts true and each tap on its icon flips it, so
     * the first tap reveals the text.
     */
    boolean isHide_old=true;
    boolean isHide_new=true;
    boolean isHide_again=true;


    @Override
    public int initLayout() {
        return R.layout.activity_modity_pwd_login;
    }

    @Override
    public void initView() {
        setTitle(R.string.modify_pwd);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        mActivity = this;
        account_type = "email";
        userInfo = new UserInfoForApp(this);
        jumpUtils = new JumpUtils(this);
        // Overwrites the default set just above with the account type held in `UserInfoForApp`.
        account_type = userInfo.getAccountType();


    }

    /**
     * One handler serves the submit button and the three visibility icons, told apart by view id.
     */
    @OnClick({R.id.round_text, R.id.disPwd_old_iv, R.id.disPwd_new_iv, R.id.disPwd_again_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.round_text:
                // Any failed field check shows a toast and stops here, so no handshake or network
                // call is made.
                if (!checkNamePwd()) return;
                preUpdatePwd();
                break;
            case R.id.disPwd_again_iv:
                isHide_again=!isHide_again;
                // Masked state uses the text class plus password variation and the `unselecty`
                // icon; revealed state uses the visible-password variation and the `selecty` icon.
                if (isHide_again) {
                    disPwd_again_iv.setImageResource(R.mipmap.unselecty);
                    newPwdAgainEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {
                    disPwd_again_iv.setImageResource(R.mipmap.selecty);
                    newPwdAgainEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                }
                // Called after changing the input type, passing 0 for this field.
                ActivityUtil.getInstance(this).setCursorPosition(newPwdAgainEt, 0);
                break;
            case R.id.disPwd_new_iv:
                isHide_new=!isHide_new;
                if (isHide_new) {
                    disPwd_new_iv.setImageResource(R.mipmap.unselecty);
                    newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {
                    disPwd_new_iv.setImageResource(R.mipmap.selecty);
                    newPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                }
                ActivityUtil.getInstance(this).setCursorPosition(newPwdEt, 0);
                break;
            case R.id.disPwd_old_iv:
                isHide_old=!isHide_old;
                if (isHide_old) {
                    disPwd_old_iv.setImageResource(R.mipmap.unselecty);
                    oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {
                    disPwd_old_iv.setImageResource(R.mipmap.selecty);
                    oldPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                }
                ActivityUtil.getInstance(this).setCursorPosition(oldPwdEt, 0);
                break;
        }
    }

    //计算 auth：以 secret 为密钥，对 时间 + api_key + service_code + 命令 + 账号类型 + 账号 做 hmac-md5
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean, String account_id) {

        // Stored in the field as well as used here, so the request body can send the exact time
        // that went into the signature.
        formatTime = TimeUtils.formatTime();
        String key = formatTime + sessionKeyBean.getKey();

        // Signed with the service secret from `ServiceCodeBean`; the account id passed in is the
        // one `updatePwd` also puts in the body.
        String auth = AuthUtils.HMAC_MD5(key + serviceCodeBean.getService_code()
                + "update_password" + account_type + account_id, serviceCodeBean.getSecret());
        return auth;
    }

    private String getPassword(String pwd, String Command) {
        String key = "" + pwd;
        key = AuthUtils.HMAC_MD5(key, "service_tag");
        return key;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: empty
     * old, empty new, empty confirmation, wrong old password, mismatch.
     */
    private boolean checkNamePwd() {
        String oldPwd = oldPwdEt.getText().toString();
        if (oldPwd == null || oldPwd.length() == 0) {
            ToastUtil.showShort(this, R.string.input_old_pwd, false);
            return false;
        }
        String newPwd = newPwdEt.getText().toString();
        if (newPwd == null || newPwd.length() == 0) {
            ToastUtil.showShort(this, R.string.input_new_pwd, false);
            return false;
        }
        String newPwdAgain = newPwdAgainEt.getText().toString();
        if (newPwdAgain == null || newPwdAgain.length() == 0) {
            ToastUtil.showShort(this, R.string.input_new_pwd_again, false);
            return false;
        }

        // The old password is hashed with the same HMAC-MD5 key as the new one in `updatePwd`, and
        // only the hash is passed to `checkPwd`.
        String old_hash_pwd = AuthUtils.HMAC_MD5(oldPwd, "service_tag");
        if (!userInfo.checkPwd(old_hash_pwd)) {
            ToastUtil.showShort(this, R.string.old_pwd_wrong, false);
            return false;
        }
        // Compared as exact strings, so "abc" and "abc " count as different and the request is not
        // sent.
        if (!newPwd.equals(newPwdAgain)) {
            ToastUtil.showShort(this, R.string.pwd_not_match, false);
            return false;
        }
        return true;
    }


    private void preUpdatePwd() {
        CheckWifi checkWifi = new CheckWifi(mActivity);
        // The password update is only started from the success callback; on error the message from
        // the check is shown and nothing is sent.
        checkWifi.checkHandshake_forUser(new DataCallBack() {
            @Override
            public void onSuccess(Object msg) {
                //握手校验通过后再修改密码
                updatePwd();
            }

            @Override
            public void onError(String e) {
                ToastUtil.showShort(mActivity, e, false);
            }
        });
    }

    /**
     * 修改密码
     */
    private void updatePwd() {
        // The new password leaves the device only as this HMAC-MD5 hash, keyed the same way as the
        // old-password check.
        String pwd = AuthUtils.HMAC_MD5(newPwdEt.getText().toString(), "service_tag");

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        //获取session_key
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        //获取the Find User
        BaseApplication.getInstance().getFindUserBean();
        //计算 auth
        String auth = getAuth(serviceCodeBean, sessionKeyBean, userInfo.getAccountId());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", formatTime);

            jsonObject.put("command", "update_password");
            jsonObject.put("account_type", account_type);
            jsonObject.put("account_id", userInfo.getAccountId());
            jsonObject.put("user_key", userInfo.getUserKey());
            jsonObject.put("login_token", userInfo.getLoginToken());
            jsonObject.put("password", pwd);

            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.e("发送json", "command=update_password");
        //提交
        showLoading();
        // This value is passed as the request's authorization argument, separate from the `auth`
        // signature in the body.
        String authorization = Uuid.getUUid2(this);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The request runs on the IO scheduler and results come back on the main thread, so the
        // toasts and the loading dialog are touched from the UI thread.
        RetrofitUtils.getInstance().getRouteApi2(false).updatePwd(authorization, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RegisterBean registerBean) {
                        dismissLoading();
                        LogUtil.e("ModifyPwd", registerBean.toString());
                        ToastUtil.showShort(ModityPwdLoginActivity.this, R.string.modify_success_password, false);

                        // After a successful change all activities are popped, then the user is
                        // logged out and `clearExcPhone` is called on the stored user info.
                        ActivityManager activityManager = ActivityManager.getActivityManager();
                        activityManager.popAllActivity();
                        ActivityUtil.getInstance(ModityPwdLoginActivity.this).logout();
                        userInfo.clearExcPhone();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // `String.valueOf` turns a null message into "null", so the `contains`
                        // checks below cannot throw.
                        String message = String.valueOf(e.getMessage());
                        // Status codes are matched as substrings of the message: "HTTP 401" shows
                        // the re-login text, and anything without 401, 400 or 500 is shown as it
                        // is.
                        if (message.contains("401")) {
                            ToastUtil.showShort(ModityPwdLoginActivity.this, "unauthorization. need to login again", false);
                        } else if (message.contains("400")) {
                            ToastUtil.showShort(ModityPwdLoginActivity.this, "Invalid Message Format or Service Code", false);
                        } else if (message.contains("500")) {
                            ToastUtil.showShort(ModityPwdLoginActivity.this, "Internal System error", false);
                        } else {
                            ToastUtil.showShort(ModityPwdLoginActivity.this, message, false);
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

}
