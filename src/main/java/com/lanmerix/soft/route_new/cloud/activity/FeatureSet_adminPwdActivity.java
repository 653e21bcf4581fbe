/*
 * Collects the old password and the new one typed twice, checks them locally, then sends old and
 * new to the router through CloudOperating.callService. Errors from the call are posted to a
 * Handler, which shows the message as a long toast. Success shows a short toast and closes the
 * screen. Each save builds a fresh CloudOperating with its own DataCallBack.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the router's admin password through the "changePassword" cloud service. The screen
 * closes once the call succeeds.
 */
public class FeatureSet_adminPwdActivity extends BaseActivity {
    CloudOperating cloudOperating;
    @BindView(R.id.oldPwd_et)
    EditText oldPwd_et;
    @BindView(R.id.newPwd_et)
    EditText newPwd_et;
    @BindView(R.id.newPwdAgain_et)
    EditText newPwdAgain_et;
    @BindView(R.id.round_text)
    RoundTextView round_text;
    Activity mContext;
    Handler handler;
    /**
     * The only message code the Handler reacts to; messages with any other what are ignored.
     */
    final int handler_showmessage = 0x00;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_adminPwd);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initData() {
        mContext = this;
        initHandler();
    }

    private void initHandler() {
        // A Handler built with no Looper binds to the Looper of the thread that runs initData, and
        // toasts are shown on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == handler_showmessage) {
                    String message = (String) msg.obj;
                    ToastUtil.showLong(mContext, message, false);
                }
            }
        };
    }

    @OnClick({R.id.round_text})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.round_text:
                // Nothing is sent unless every local check passes.
                if (checkPwd()) {
                    doSave();
                }
                break;
        }
    }

    /**
     * Returns false at the first failing rule, after its toast, in this order: old empty, new
     * empty, repeat empty, new and repeat differ. For example, old "a", new "b" and repeat "c"
     * gives pwd_not_match. Spaces count as content, and the old password is never compared with
     * the new one.
     */
    private boolean checkPwd() {
        if (TextUtils.isEmpty(oldPwd_et.getText().toString())) {
            ToastUtil.showShort(this, R.string.input_old_pwd, false);
            return false;
        }
        if (TextUtils.isEmpty(newPwd_et.getText().toString())) {
            ToastUtil.showShort(this, R.string.input_new_pwd, false);
            return false;
        }
        if (TextUtils.isEmpty(newPwdAgain_et.getText().toString())) {
            ToastUtil.showShort(this, R.string.input_new_pwd_again, false);
            return false;
        }
        if (!newPwd_et.getText().toString().equals(newPwdAgain_et.getText().toString())) {
            ToastUtil.showShort(this, R.string.pwd_not_match, false);
            return false;
        }
        return true;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_admin_pwd;
    }

    private void doSave() {
        showLoading(R.string.prompt_save);
        // A raw DataCallBack, so onSuccess receives an Object and its content is not read here.
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                // A refusal by the router arrives as its raw reply, so the generic failure text
                // is shown instead.
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, R.string.prompt_doerror);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                ToastUtil.showShort(mContext, R.string.modify_success, false);
                mContext.finish();
            }
        };
        try {
            // Sent as {"oldPassword": old, "newPassword": new}.
            JSONObject values = new JSONObject();
            values.put("oldPassword", oldPwd_et.getText().toString());
            values.put("newPassword", newPwd_et.getText().toString());
            // The envelope names the callback finishChangePassword and nests values under req;
            // values is also passed on its own as the third argument.
            JSONObject callParamJson = new JSONObject();
            callParamJson.put("callback", "finishChangePassword");
            callParamJson.put("req", values);
            // The callback is attached before callService is issued, so the reply of this save
            // reaches this screen's handlers.
            cloudOperating = CloudOperating.newInstance(mContext);
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            cloudOperating.callService(callParamJson.toString(), "changePassword", values);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext, e.getMessage());
        }
    }
}
