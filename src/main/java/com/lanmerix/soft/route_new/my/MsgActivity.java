/*
 * An abstract base activity for sending and checking verification codes. Mobile accounts go
 * through SMSSDK event handlers, and email accounts go through `SendVerificationCode` and
 * `CheckVerificationCode` with a `DataCallBack`. A subclass calls `sendCode` and later
 * `submitCode`, and it gets results through four abstract hooks: `receiveMsg` and
 * `sendCodeOnFinish` after sending, and `submitRegister` or `submitError` after checking. A
 * successful send starts a 60-second countdown on the given "get code" view. All SMSSDK handlers
 * are dropped in `onDestroy`.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.CountDownTimerUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.NetworkUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.CheckVerificationCode;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.SendVerificationCode;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;

import java.util.Locale;

public abstract class MsgActivity extends BaseActivity {
    Activity mContext;
    String logTag = "MsgActivity";
    /**
     * Replaced with a new timer on each successful send; the old instance is not stopped here.
     */
    CountDownTimerUtils countDownTimerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }





    @Override
    protected void onDestroy() {
        // Removes the SDK handlers registered below, whose callbacks refer to this activity,
        // before it is torn down.
        SMSSDK.unregisterAllEventHandler();
        super.onDestroy();
    }

    @Override
    public void initView() {

    }

    @Override
    public int initLayout() {
        return 0;
    }

    @Override
    public void initData() {
    }

    /**
     * 发出验证码
     */
    protected void sendCode(final String countryCode, final String accountId, String account_type, TextView tvGetCode, EditText ed_code) {
        // A phone number loses its country prefix ("86-12345" gives "12345"); an email is kept whole.
        String phone = account_type.toLowerCase().startsWith("email") ? accountId : accountId.substring(accountId.indexOf("-") + 1);
        // The format check runs on the stripped value; a failed check or no network shows a toast
        // and sends nothing.
        boolean isCode = FieldCheckUtils.getInstance().checkRegisterCode(phone);
        if (!isCode) {
            ToastUtil.showShort(mContext, R.string.input_account_number, false);
            return;
        }
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(mContext);
        if (!networkAvailable) {
            ToastUtil.showShort(mContext, R.string.connect_network, false);
            return;
        }
        // Account types are matched by case-insensitive prefix; a type that starts with neither
        // "mobile" nor "email" passes the checks but sends nothing.
        if (account_type.toLowerCase().startsWith("mobile")) {
            sendCode_mobile(countryCode, phone, tvGetCode, ed_code);
        } else if (account_type.toLowerCase().startsWith("email")) {
            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            // Only the language code is compared, so "zh" in any region gives "cn", and "fr" or
            // "en" give "en".
            if (language.compareTo("zh") == 0) {//中文系统使用 cn，其余使用 en
                language = "cn";
            } else {
                language = "en";
            }
            // Email receives the full `accountId`, which for email equals `phone` since it was
            // never stripped.
            sendCode_email(language, accountId, tvGetCode, ed_code);
        }
    }

    protected void sendCode_mobile(final String countryCode, final String phone, TextView tvGetCode, EditText ed_code) {
        // Created on the calling thread, so SDK callbacks arriving on another thread reach
        // `handleMessage` there; message 0 means sent and 1 means failed.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        receiveMsg(countryCode, phone);
                        // 60000 ms in 1000 ms steps gives 60 ticks on `tvGetCode`.
                        countDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000, 1000);
                        countDownTimerUtils.start();
                        ToastUtil.showLong(mContext, R.string.prompt_veriCode_sent_success, false);
                        break;
                    case 1:
                        ToastUtil.showLong(mContext, R.string.prompt_veriCode_sent_error, false);
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Clearing all handlers first leaves only the one below active, so an earlier send or
        // submit handler cannot also react to this request's event.
        SMSSDK.unregisterAllEventHandler();
        SMSSDK.registerEventHandler(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    handler.sendEmptyMessage(0);
                    // `sendCodeOnFinish` is called directly inside `afterEvent`, not through the
                    // handler, whether or not the send succeeded.
                    sendCodeOnFinish();

                } else {
                    handler.sendEmptyMessage(1);
                    sendCodeOnFinish();
                }
            }
        });
        SMSSDK.getVerificationCode(countryCode, phone);
    }


    protected void sendCode_email(String language, String email, TextView tvGetCode, EditText ed_code) {
        // On success the countdown is started and the subclass is told the send finished; on error
        // the subclass is also told.
        SendVerificationCode sendVerificationCode = new SendVerificationCode(this, new DataCallBack() {
            @Override
            public void onSuccess(Object msg) {
                LogUtil.i(logTag, msg.toString());
                countDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000, 1000);
                countDownTimerUtils.start();
                ToastUtil.showLong(mContext, R.string.prompt_veriCode_sent_success, false);
                sendCodeOnFinish();
            }


            @Override
            public void onError(String e) {
                LogUtil.e(logTag, e);
                Toast.makeText(mContext, R.string.prompt_veriCode_sent_error, Toast.LENGTH_SHORT).show();
                sendCodeOnFinish();
            }
        }, email, language);
        sendVerificationCode.check();
    }

    /**
     * Created as a field when the activity is constructed, so runnables posted to it run on the
     * main thread.
     */
    Handler handler = new Handler();

    protected void submitCode(String countryId, final String accountId, String account_type, final String verify_code) {
        // "86-12345" gives phone "12345" and zone "86"; with no dash, `indexOf` is -1, so phone is
        // the whole id and zone is "" via `Math.max(-1, 0)`.
        final String phone = accountId.substring(accountId.indexOf("-") + 1);
        final String zone = accountId.substring(0, Math.max(accountId.indexOf("-"), 0));
        if (account_type.toLowerCase().startsWith("mobile")) {
            SMSSDK.unregisterAllEventHandler();
            SMSSDK.registerEventHandler(new EventHandler() {
                public void afterEvent(int event, int result, Object data) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        LogUtil.e("结果", "--->" + Thread.currentThread().getName());

                        // A successful SMS check moves `submitRegister` onto the main thread; a
                        // failure calls `submitError` directly on the callback's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                submitRegister();
                            }
                        });
                    } else {
                        LogUtil.e("结果", "错误--->");
                        submitError(mContext.getString(R.string.prompt_veriCode_submit_error));
                    }
                }
            });
            SMSSDK.submitVerificationCode(zone, phone, verify_code);
        } else if (account_type.toLowerCase().startsWith("email")) {
            //检查验证码，成功之后才进行注册
            CheckVerificationCode checkVerificationCode = new CheckVerificationCode(this, new DataCallBack() {
                @Override
                public void onSuccess(Object msg) {
                    LogUtil.e("结果", "--->" + Thread.currentThread().getName());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            submitRegister();
                        }
                    });
                }

                @Override
                public void onError(String e) {
                    // On email failure, the toast is shown and `submitError` also receives the
                    // checker's own message.
                    ToastUtil.showLong(mContext, R.string.prompt_veriCode_submit_error, false);
                    submitError(e);
                }
            }, accountId, account_type, verify_code);
            checkVerificationCode.check();
        }
    }

    /**
     * 接收验证码之后的回调函数
     */
    public abstract void receiveMsg(final String countryCode, final String phone);

    public abstract void submitRegister();

    public abstract void sendCodeOnFinish();

    public abstract void submitError(String msg);
}
