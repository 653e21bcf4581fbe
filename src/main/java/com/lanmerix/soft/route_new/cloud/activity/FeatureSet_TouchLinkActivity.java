/*
 * Screen that shows and edits the touch-link setting: an enable switch, a timer and a read-only
 * SSID. refreshData fetches the 'touchLinkSetting' attribute through CloudOperating when the
 * screen opens and on each pull of the refresh layout. The shared callback from getCheckDataBack
 * then fills the views from the response's 'result' object. Saving checks the timer, then sends
 * enable and timer back with SetAttr under its own callback. Errors from either path are posted to
 * a Handler that shows them as long toasts.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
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
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.MessageUtils;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSet_TouchLinkActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Cached fetch callback, built lazily by getCheckDataBack and reused for every refresh.
     */
    DataCallBack mCheckDataBack;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    Activity mContext;
    JumpUtils jumpUtils;
    CloudOperating cloudOperating;
    Handler handler;
    /**
     * Message code that the callbacks use to ask the handler for a toast.
     */
    final int handler_showmessage = 0;
    @BindView(R.id.enable_st)
    Switch enable_st;
    @BindView(R.id.SSID_tv)
    TextView SSID_tv;
    @BindView(R.id.timer_et)
    EditText timer_et;
    @BindView(R.id.round_text)
    RoundTextView round_text;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_TouchLink);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils = new JumpUtils(mContext);
        // Passing null returns at once, so the views keep their layout defaults until the fetch
        // answers.
        setActivityData(null);
        // The first fetch starts here, before the pull listener is attached.
        refreshData();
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
                // Marks the layout as busy; both callback paths set it back to false.
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }

    /**
     * Expects data shaped like {touchLinkSetting: {timer, SSID, enable}}. An enable of 1 checks
     * the switch and any other integer clears it; for example, timer "60" with enable 0 shows 60
     * with the switch off. A missing key throws JSONException, which is only printed, and views
     * set before the failing key keep their new values.
     */
    public void setActivityData(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            JSONObject touchLinkSetting = data.getJSONObject("touchLinkSetting");
            timer_et.setText(touchLinkSetting.getString("timer"));
            SSID_tv.setText(touchLinkSetting.getString("SSID"));
            if (touchLinkSetting.getInt("enable") == 1) {
                enable_st.setChecked(true);
            } else {
                enable_st.setChecked(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void refreshData() {
        showLoading();
        // A new CloudOperating is made for each fetch, with the cached callback attached before
        // getAttr.
        cloudOperating = CloudOperating.newInstance(mContext);
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("touchLinkSetting");
    }

    private DataCallBack getCheckDataBack() {
        if (mCheckDataBack == null) {
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String error) {
                    MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, error);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onSuccess(Object object) {
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    try {
                        // The response is cast to JSONObject and its 'result' member is handed on;
                        // a missing 'result' ends in the catch below and becomes a toast.
                        JSONObject jsonObject = ((JSONObject) object).getJSONObject("result");
                        setActivityData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, e.getMessage());
                    }
                }
            };
        }
        return mCheckDataBack;
    }

    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case handler_showmessage: {
                        String str = (String) msg.obj;
                        ToastUtil.showLong(mContext, str, false);
                        break;
                    }
                }
                // Unmatched codes fall through to the base handleMessage.
                super.handleMessage(msg);
            }
        };
    }

    @OnClick({R.id.round_text, R.id.enable_st})
    public void OnClick(View v) {
        switch (v.getId()) {

            // Clicks on the enable switch match no case and do nothing here; its state is read
            // only at save time.
            case R.id.round_text: {
                if (!fieldCheck()) return;
                doSave();
                break;
            }

        }
    }

    //region Method
    private boolean fieldCheck() {
        String timer = String.valueOf(timer_et.getText());
        // The timer text and the bounds 30 and 120 go to FieldCheckUtils.checkNumber. A false
        // result shows the input_timer toast and blocks the save.
        if (!FieldCheckUtils.getInstance().checkNumber(timer, 30, 120)) {
            ToastUtil.showShort(mContext, R.string.input_timer, false);
            return false;
        }

        return true;
    }

    private void doSave() {
        showLoading(R.string.prompt_save);
        // This local callback shadows the cached fetch callback, so a save does not refill the
        // views; success only dismisses the loading dialog.
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String error) {
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, error);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
            }
        };
        try {
            JSONObject reqParams = new JSONObject();
            // The switch maps to 1 or 0, the same encoding that setActivityData reads.
            reqParams.put("enable", enable_st.isChecked() ? 1 : 0);
            reqParams.put("timer", timer_et.getText());

            JSONObject allParams = new JSONObject();
            // Request shape is {callback: 'finishTouchLinkSetting', req: {enable, timer}}, and req
            // is also passed on its own to SetAttr.
            allParams.put("callback", "finishTouchLinkSetting");
            allParams.put("req", reqParams);

            cloudOperating = CloudOperating.newInstance(mContext);
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            cloudOperating.SetAttr(allParams, "touchLinkSetting", reqParams);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext, e.getMessage());
        }


    }
    //endregion

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set__touch_link;
    }
}
