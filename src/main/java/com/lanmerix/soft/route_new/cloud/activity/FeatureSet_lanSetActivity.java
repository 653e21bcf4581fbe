/*
 * Loads the router's LAN ipAddress and subnetMask with CloudOperating.getAttr and fills the two
 * EditTexts. On a press it validates both values with FieldCheckUtils and writes them back through
 * SetAttr. Each request gets a new CloudOperating and its own DataCallBack. Cloud errors go to the
 * Handler, which shows them as long toasts.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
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
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the router's LAN address. It loads "lanSetting" from the cloud when opened and
 * writes the fields back when round_text is pressed.
 */
public class FeatureSet_lanSetActivity extends BaseActivity {
    CloudOperating cloudOperating;
    @BindView(R.id.ipAddress_et)
    EditText ipAddress_et;
    @BindView(R.id.subnetMask_et)
    EditText subnetMask_et;
    @BindView(R.id.round_text)
    RoundTextView round_text;
    Activity mContext;
    Handler handler;
    final int handler_showmessage = 0x00;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_lanSet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // refreshData passes mContext to CloudOperating and posts to handler, both set in
        // initData, so it relies on initData having run first.
        refreshData();
    }

    @Override
    public void initData() {
        mContext = this;
        initHandler();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == handler_showmessage) {
                    String message = (String) msg.obj;
                    ToastUtil.showLong(mContext, message, false);
                }
                super.handleMessage(msg);
            }
        };
    }

    @OnClick({R.id.round_text})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.round_text:
                doSave();
                break;
        }
    }

    /**
     * Expects {"lanSetting": {"ipAddress": ..., "subnetMask": ...}}. getString throws on a missing
     * key and the exception is only printed, so earlier fields keep their new text. For example, a
     * reply without subnetMask still fills ipAddress.
     */
    public void setActivityData(final JSONObject result) {
        try {
            JSONObject lanSetting = result.getJSONObject("lanSetting");
            ipAddress_et.setText(lanSetting.getString("ipAddress"));
            subnetMask_et.setText(lanSetting.getString("subnetMask"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        showLoading();
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, msg);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                try {
                    // onSuccess receives the whole reply with the settings under its "result"
                    // object. A reply without "result" is reported through the Handler instead.
                    setActivityData(((JSONObject) result).getJSONObject("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, e.getMessage());
                }
            }
        };
        cloudOperating = CloudOperating.newInstance(mContext);
        cloudOperating.setmCheckDataBack(mCheckDataBack);
        // Asks for the named attribute; the reply arrives through the callback attached just
        // above.
        cloudOperating.getAttr("lanSetting");
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_lan_set;
    }

    private void doSave() {
        // Both checks run before showLoading, so an invalid field only shows a short toast and
        // nothing is sent. The IP is checked first, so when both fields are invalid only
        // input_ip_check appears.
        if (!FieldCheckUtils.getInstance().checkIP(ipAddress_et.getText().toString())) {
            ToastUtil.showShort(mContext, R.string.input_ip_check, false);
            return;
        }
        if (!FieldCheckUtils.getInstance().checkSubnetMask(subnetMask_et.getText().toString())) {
            ToastUtil.showShort(mContext, R.string.input_subnetMask_check, false);
            return;
        }
        showLoading(R.string.prompt_save);
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, msg);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                // On success only the loading indicator closes; the screen stays open and shows no
                // confirmation.
                dismissLoading();
            }
        };
        try {
            JSONObject values = new JSONObject();
            values.put("ipAddress", ipAddress_et.getText().toString());
            values.put("subnetMask", subnetMask_et.getText().toString());
            // Same envelope shape as the other cloud writes: the callback name finishLanSetting,
            // with the values under req.
            JSONObject callParamJson = new JSONObject();
            callParamJson.put("callback", "finishLanSetting");
            callParamJson.put("req", values);
            cloudOperating = CloudOperating.newInstance(mContext);
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            // SetAttr takes the envelope as a JSONObject, whereas callService on the password
            // screen takes its string form.
            cloudOperating.SetAttr(callParamJson, "lanSetting", values);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext, e.getMessage());
        }
    }
}
