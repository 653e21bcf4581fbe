/*
 * Lets the user restart the router after a confirmation. Pressing round_text opens an AlertDialog;
 * confirming clears the app's cache through CacheManager and calls doSave. doSave asks
 * CloudOperating to run the "reboot" service and closes the screen once that succeeds.
 * setActivityData and refreshData have empty bodies, so startup and pull-to-refresh send no
 * request. initData must run before a click so that mContext and handler exist for the dialog and
 * the error toasts.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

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
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.route_new.utils.MessageUtils;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public  class FeatureSet_rebootRouterActivity extends BaseActivity {
    CloudOperating cloudOperating;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.round_text)
    RoundTextView round_text;
    JumpUtils  jumpUtils;
    DataCallBack mCheckDataBack;
    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_rebootRouter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils = new JumpUtils(this.mContext);
        // Both of these calls do nothing in this class.
        setActivityData(null);
        refreshData();
        initRefreshLayout();
    }

    Context context;
    Activity mContext;
    Handler handler;
    /**
     * Value of msg.what that handleMessage treats as a toast whose msg.obj is a String.
     */
    final int handler_showmessage = 0x00;
    @Override
    public void initData() {
        context = getApplicationContext();
        mContext = this;
        initHandler();
    }

    private void initRefreshLayout(){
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
    private void initHandler(){
        handler =  new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == handler_showmessage) {
                    String message = (String) msg.obj;
                    ToastUtil.showLong(mContext,message, false);
                }
            }
        };
    }
    @OnClick({R.id.round_text})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.round_text:
                // Nothing is sent unless the user confirms; cancel only closes the dialog.
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.warm_prompt)
                        .setMessage(R.string.prompt_rebootRouter)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoading();
                                 // The cache is cleared before the reboot request is sent,
                                 // whatever the outcome of that request.
                                 CacheManager.clearAllCache(mContext);
                                doSave();
                            }

                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
        }
    }

    public void setActivityData(final JSONObject result){
    }
    private void refreshData() {
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_reboot_router;
    }

    private void doSave(){
        // Replaces the plain loading shown by the confirm handler with the rebooting message.
        showLoading(R.string.prompt_rebooting);
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                // Reports a fixed resource string instead of the error text that was received.
                MessageUtils.newInstance(mContext).sendHandler(handler,handler_showmessage,R.string.prompt_doerror);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                // On success the activity finishes, which returns the user to the previous screen.
                mContext.finish();
            }
        };
        JSONObject callParamJson = null;
        try {
            // The reboot service takes no parameters, so an empty object is sent.
            JSONObject values = new JSONObject();
            callParamJson = new JSONObject();
            callParamJson.put("callback", "finishRebootSetting");
            callParamJson.put("req", values);
            cloudOperating = CloudOperating.newInstance(mContext);
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            // Uses callService rather than SetAttr; only values reaches the call.
            cloudOperating.callService("reboot", values);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext, e.getMessage());
        }
    }
}
