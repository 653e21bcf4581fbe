/*
 * Shows and edits one LED setting through CloudOperating. On start, refreshData requests the
 * "ledSetting" attribute, and the shared callback from getCheckDataBack passes the reply's
 * "result" object to setActivityData, which sets the switch. Pull-to-refresh repeats that request.
 * Pressing round_text calls doSave, which sends the switch's current state back with SetAttr.
 * Errors from the callbacks reach the user as toasts through handler, which initData must create
 * before any request is made.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.MessageUtils;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public  class FeatureSet_ledTipActivity extends BaseActivity {
    /**
     * Replaced by a fresh instance on every load and every save, so it only refers to the latest
     * request.
     */
    CloudOperating cloudOperating;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.status_st)
    Switch status_st;
    @BindView(R.id.round_text)
    RoundTextView round_text;
    JumpUtils  jumpUtils;
    /**
     * Built once by getCheckDataBack and reused for every load; saves use their own callback
     * instead.
     */
    DataCallBack mCheckDataBack;
    Activity mContext;
    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_ledTip);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils = new JumpUtils(this.mContext);
        // With null this returns at once, so the switch keeps its layout state until the first
        // reply arrives.
        setActivityData(null);
        refreshData();
        initRefreshLayout();
    }
    Handler handler;
    @Override
    public void initData() {
        mContext = this;
        initHandler();
    }
    @OnClick({R.id.round_text,R.id.status_st})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.round_text:
                doSave();
                break;

        }
    }
    /**
     * Expects {"ledSetting":{"status":n}}. An n of 1 checks the switch and any other number clears
     * it. A missing key or a non-numeric status throws, is only printed, and leaves the switch as
     * it was.
     */
    public void setActivityData(final JSONObject result){
        if(result == null)return;
        try {
            if(result.getJSONObject("ledSetting").getInt("status")==1)
                status_st.setChecked(true);
            else
                status_st.setChecked(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void refreshData() {
        showLoading();
        cloudOperating = CloudOperating.newInstance(mContext);
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("ledSetting");
    }

    /**
     * Creates the callback lazily so repeated pull-to-refresh loads share one instance.
     */
    private  DataCallBack getCheckDataBack(){
        if(mCheckDataBack == null){
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String msg) {
                    MessageUtils.newInstance(mContext).sendHandler(handler,handler_showmessage,msg);
                    dismissLoading();
                    // Stops the pull-to-refresh indicator that onLoad started; it is reset on both
                    // outcomes so the spinner does not stay up.
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onSuccess(Object result) {
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    JSONObject jsonObject = null;
                    try {
                        // The attribute payload sits under "result"; a reply without it is shown
                        // as a toast through handler.
                        jsonObject = ((JSONObject) result).getJSONObject("result");
                        setActivityData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MessageUtils.newInstance(mContext).sendHandler(handler,handler_showmessage, e.getMessage());
                    }
                }
            };
        }
        return  mCheckDataBack;
    }
    /**
     * Value of msg.what that handleMessage treats as a toast whose msg.obj is a String.
     */
    final int handler_showmessage = 0x00;
    private void initHandler(){
        handler =  new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == handler_showmessage) {
                    String message = (String) msg.obj;
                    ToastUtil.showLong(mContext,message, false);
                }
                super.handleMessage(msg);
            }
        };
    }
    private void initRefreshLayout() {
        refreshLayout.setType(4);
        refreshLayout.setmScrollUpChild(main_ll);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_led_tip;
    }
    private void doSave(){
        showLoading(R.string.prompt_save);
        // Local callback that only closes the loading dialog; it does not reload, so the switch
        // keeps what the user set rather than what the device reports.
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                MessageUtils.newInstance(mContext).sendHandler(handler,handler_showmessage,msg);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
            }
        };
        JSONObject callParamJson = null;
        try {
            JSONObject values = new JSONObject();
            // For example, a checked switch sends {"enable":1,"status":1} and an unchecked one
            // sends {"enable":1,"status":0}; callParamJson wraps the same values with the callback
            // name.
            values.put("enable", 1);
            values.put("status",status_st.isChecked()?1:0);
            callParamJson = new JSONObject();
            callParamJson.put("callback", "finishLedSetting");
            callParamJson.put("req", values);
            cloudOperating = CloudOperating.newInstance(mContext);
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            cloudOperating.SetAttr(callParamJson,"ledSetting", values);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext, e.getMessage());
        }
    }
}
