/*
 * Shows the router's current firmware version and lets the user check for an upgrade and start one
 * through cloud service calls. On start, getStatus fetches device.SdkVersion into two labels.
 * Tapping the check row spins an icon and calls checkUpgrade. Its reply fills in the newest
 * version, release log and firmware URL, then compares label texts to choose between the
 * up-to-date text and the upgrade panel. The round button calls startUpgrade and toasts success or
 * failure.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class FeatureSet_sysUpgradeActivity extends BaseActivity {

    /**
     * The what code for handler messages that carry toast text.
     */
    final int handler_showmessage = 0;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.SoftwareVersion_new_tv)
    TextView SoftwareVersion_new_tv;
    @BindView(R.id.releaseLog_tv)
    TextView releaseLog_tv;
    @BindView(R.id.status_tv)
    TextView status_tv;
    @BindView(R.id.SoftwareVersion_current_tv)
    TextView SoftwareVersion_current_tv;
    @BindView(R.id.SoftwareVersion_tv)
    TextView SoftwareVersion_tv;
    @BindView(R.id.checkUpgrade_rl)
    RelativeLayout checkUpgrade_rl;
    @BindView(R.id.checkUpgrade_iv)
    ImageView checkUpgrade_iv;
    @BindView(R.id.checkUpgrade_tv)
    TextView checkUpgrade_tv;
    @BindView(R.id.checkUpgrade2_iv)
    ImageView checkUpgrade2_iv;
    @BindView(R.id.dataUpgrade_ll)
    LinearLayout dataUpgrade_ll;
    @BindView(R.id.round_text)
    RoundTextView round_text;

    Activity mContext;
    CloudOperating cloudOperating;
    JumpUtils jumpUtils;
    DataCallBack mCheckDataBack;
    Handler handler;
    /**
     * Filled in from a successful checkUpgrade reply and empty until then.
     */
    String firmwareUrl = "";

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_sys_upgrade;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_sysUpgrade);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils = new JumpUtils(mContext);
        // Passing null returns at once, so the labels keep their layout text until getStatus
        // answers.
        setActivityData(null, "");
        // The check compares against the current-version label that this call fills, so it has to
        // have answered before a check is meaningful.
        getStatus();
        initRefreshLayout();
    }

    @Override
    public void initData() {
        mContext = this;
        initHandler();
    }

    private void initRefreshLayout() {
        refreshLayout.setType(4);
        refreshLayout.setmScrollUpChild(main_ll);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                refreshLayout.setLoading(false);
            }
        });
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == handler_showmessage) {
                    //显示吐丝消息
                    String message_txt = (String) msg.obj;
                    ToastUtil.showLong(mContext, message_txt, false);
                }
            }
        };
    }

    /**
     * serviceName picks which response shape is parsed. checkUpgrade expects SoftwareVersion,
     * releaseLog and firmwareUrl. getStatus expects device.SdkVersion. A missing key throws
     * JSONException, which is only logged, and any setText calls made before it stay applied.
     */
    public void setActivityData(JSONObject json, String serviceName) {
        if (json == null)
            return;
        try {
            if (serviceName == "checkUpgrade") {
                //显示最新固件版本信息
                SoftwareVersion_new_tv.setText(mContext.getString(R.string.label_newVer) + ":" + json.getString("SoftwareVersion"));
                releaseLog_tv.setText("" + json.getString("releaseLog"));
                firmwareUrl = json.getString("firmwareUrl");
                // Compares whole label strings, such as the current-version prefix plus ":1.2"
                // against the same prefix plus the new SoftwareVersion, so both strings must be
                // built with the same prefix and separator.
                if (SoftwareVersion_current_tv.getText().toString().equals(mContext.getString(R.string.label_curVer) + ":" + json.getString("SoftwareVersion"))) {
                    //软件为最新版本
                    status_tv.setText(R.string.prompt_swIsNewest);
                    // When up to date, the plain version row shows and the upgrade panel hides,
                    // the same layout getStatus leaves.
                    SoftwareVersion_tv.setVisibility(View.VISIBLE);
                    dataUpgrade_ll.setVisibility(View.GONE);
                } else {
                    //有新版本
                    status_tv.setText(R.string.prompt_hasNewSw);
                    SoftwareVersion_tv.setVisibility(View.GONE);
                    dataUpgrade_ll.setVisibility(View.VISIBLE);
                }
            } else if (serviceName == "getStatus") {//显示当前固件版本信息
                JSONObject device = json.getJSONObject("device");
                // Both labels get the same SdkVersion, and the prefixed copy in
                // SoftwareVersion_current_tv is what a later checkUpgrade compares against.
                SoftwareVersion_tv.setText(mContext.getString(R.string.label_softwareVersion) + ":" + device.getString("SdkVersion"));
                SoftwareVersion_current_tv.setText(mContext.getString(R.string.label_curVer) + ":" + device.getString("SdkVersion"));
                SoftwareVersion_tv.setVisibility(View.VISIBLE);
                dataUpgrade_ll.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        JSONObject json = new JSONObject();
        cloudOperating = CloudOperating.newInstance(mContext);
        // Unlike getStatus, this shows no loading dialog; the spinning icon started in OnClick is
        // the progress cue, and either callback stops it.
        cloudOperating.setmCheckDataBack(getCheckDataBack("checkUpgrade"));
        cloudOperating.callService("checkUpgrade", json);
    }

    private void getStatus() {
        showLoading();
        JSONObject json = new JSONObject();
        cloudOperating = CloudOperating.newInstance(mContext);
        cloudOperating.setmCheckDataBack(getCheckDataBack("getStatus"));
        cloudOperating.callService("getStatus", json);
    }

    private DataCallBack getCheckDataBack(String serviceName) {
        // Each request gets a new callback, stored in the field, which captures serviceName so the
        // reply is parsed with the matching shape.
        mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String data) {
                // Stops the spin started by a check; when no animation is running, this has no
                // visible effect.
                checkUpgrade2_iv.clearAnimation();
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, data);
                dismissLoading();
                refreshLayout.setLoading(false);
            }

            @Override
            public void onSuccess(Object data0) {
                checkUpgrade2_iv.clearAnimation();
                dismissLoading();
                refreshLayout.setLoading(false);
                try {
                    // A reply without "result" goes to the catch, and its message is toasted.
                    JSONObject json = ((JSONObject) data0).getJSONObject("result");
                    setActivityData(json, serviceName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, e.getMessage());
                }
            }
        };
        return mCheckDataBack;
    }

    @OnClick({R.id.checkUpgrade_rl, R.id.round_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.checkUpgrade_rl: {//检查更新
                // The linear interpolator keeps the rotation at a steady speed instead of easing
                // in and out.
                Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                checkUpgrade2_iv.startAnimation(operatingAnim);
                refreshData();
                // Set right after the request is sent; the callback later replaces it with the
                // up-to-date or new-version text.
                status_tv.setText(R.string.prompt_swChecking);
                checkUpgrade_tv.setText(R.string.label_re_check);
            }
            break;
            case R.id.round_text: {//立即升级
                doSave();
            }
            break;
        }
    }

    private void doSave() {
        showLoading(R.string.prompt_upgrading);
        // Reports only fixed success and failure strings, without showing the reply body or the
        // error text.
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String data) {
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, R.string.prompt_doerror);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data0) {
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, R.string.prompt_dosuccess);
                dismissLoading();
            }
        };
        try {
            JSONObject attributes = new JSONObject();
            JSONObject jsonPlatFormCmd = new JSONObject();
            jsonPlatFormCmd.put("callback", "finishUpgrage");
            jsonPlatFormCmd.put("req", attributes);
            cloudOperating = CloudOperating.newInstance(mContext);
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            // The startUpgrade request carries an empty attributes object.
            cloudOperating.callService("startUpgrade", attributes);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext, e.getMessage());
        }
    }

}
