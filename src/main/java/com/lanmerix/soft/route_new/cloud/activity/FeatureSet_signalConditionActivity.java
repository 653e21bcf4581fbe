/*
 * Shows and changes the router's Wi-Fi transmit strength as a three-position slider. On start it
 * asks the cloud for the "wifiSignal" attribute. The reply's wlan24g_strength is mapped to a
 * slider position, and the dot row is aligned left, center or right to match. Dragging the slider
 * moves the dot. Tapping the round button asks for confirmation, clears the cache and writes the
 * slider's value back as both the 2.4G and 5G strength. Error text from the callbacks reaches the
 * user as a long toast sent through the handler.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.thridSwitchSeekBar.ThridSwitchSeekBar;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.route_new.utils.MessageUtils;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSet_signalConditionActivity extends BaseActivity {

    /**
     * The what code for handler messages that carry toast text; the callbacks and handleMessage
     * must use the same value.
     */
    final int handler_showmessage = 0;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.third_switch_seekBar)
    ThridSwitchSeekBar seekBar;
    @BindView(R.id.onedot_ll)
    LinearLayout onedot_ll;
    @BindView(R.id.round_text)
    RoundTextView round_text;
    /**
     * Assigned in initData and used as the context for dialogs, toasts and every CloudOperating
     * instance.
     */
    Activity mContext;
    CloudOperating cloudOperating;
    JumpUtils jumpUtils;
    DataCallBack mCheckDataBack;
    Handler handler;
    /**
     * Taken from onedot_ll on the first alignment change and reused for every later one.
     */
    RelativeLayout.LayoutParams layoutParams;

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_signal_condition;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_signalCondition);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Built from mContext, so initData must already have assigned it.
        jumpUtils = new JumpUtils(mContext);
        // Passing null returns at once, so the slider and dot keep their layout defaults until the
        // cloud replies.
        setActivityData(null);
        refreshData();
        initRefreshLayout();
        initThird_switch_seekBar();

    }

    @Override
    public void initData() {
        mContext = this;
        initHandler();
    }

    @OnClick({R.id.round_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.round_text: {
                // The save runs only after the user confirms; cancel just closes the dialog.
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.warm_prompt)
                        .setMessage(R.string.prompt_signalCondition)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoading();
                                //删除缓存数据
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
            }
            break;
        }
    }

    private void initRefreshLayout() {
        // Pull-to-load reruns refreshData, and the read callback clears the loading flag on both
        // success and error.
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

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what value get only the base handling.
                if (msg.what == handler_showmessage) {
                    //显示吐丝消息
                    String message_txt = (String) msg.obj;
                    ToastUtil.showLong(mContext, message_txt, false);
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Expects the "result" object of a getAttr reply and reads wifiSignal.wlan24g_strength; a
     * missing key throws JSONException, which is only logged. The slider and dot change only on
     * API 24 and above, where the animated setProgress overload exists. On older devices the reply
     * is parsed but nothing on screen changes.
     */
    public void setActivityData(JSONObject json) {
        if (json == null)
            return;
        try {
            JSONObject jsonWifiSignal = json.getJSONObject("wifiSignal");
            int signal = jsonWifiSignal.getInt("wlan24g_strength");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekBar.setProgress(getSeekBarFromSignal(signal), true);
                // The dot follows the exact stored value: 10 goes left, 70 ends centered, 100 goes
                // right, and any other value falls back to left.
                switch (signal) {
                    case 10:
                        setOnedot_ll(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case 70:
                        setOnedot_ll(RelativeLayout.ALIGN_PARENT_LEFT);
                        setOnedot_ll(RelativeLayout.CENTER_IN_PARENT);
                        break;
                    case 100:
                        setOnedot_ll(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    default:
                        setOnedot_ll(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        showLoading();
        // Each request gets a fresh CloudOperating, and the shared read callback is attached
        // before the call is sent.
        cloudOperating = CloudOperating.newInstance(mContext);
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("wifiSignal");
    }

    private DataCallBack getCheckDataBack() {
        // The read callback is built once and reused, so every refresh reports through the same
        // instance.
        if (mCheckDataBack == null) {
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String data) {
                    // The error text from CloudOperating is passed to the handler rather than
                    // toasted directly here.
                    MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, data);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onSuccess(Object data0) {
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    try {
                        JSONObject data = (JSONObject) data0;
                        // setActivityData reads wifiSignal from this object; a reply without
                        // "result" lands in the catch, and its message is toasted.
                        JSONObject json = data.getJSONObject("result");
                        setActivityData(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, e.getMessage());
                    }
                }
            };
        }
        return mCheckDataBack;
    }

    private void doSave() {
        showLoading(R.string.prompt_save);
        // The save uses its own local callback, so the read callback stored in the field is not
        // replaced.
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String data) {
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, data);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data0) {
                dismissLoading();
            }
        };
        JSONObject attributes = new JSONObject();
        try {
            // Both bands get the same value from the one slider; for example, progress 50 sends 70
            // for both 2.4G and 5G.
            attributes.put("wlan24g_strength", getSignalFromSeekBar(seekBar.getProgress()));
            attributes.put("wlan5g_strength", getSignalFromSeekBar(seekBar.getProgress()));
            JSONObject jsonPlatFormCmd = new JSONObject();
            // SetAttr receives this command object, which carries the callback name and the
            // request, along with the bare attributes.
            jsonPlatFormCmd.put("callback", "finishWifiSignal");
            jsonPlatFormCmd.put("req", attributes);
            cloudOperating = CloudOperating.newInstance(mContext);
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            cloudOperating.SetAttr(jsonPlatFormCmd, "wifiSignal", attributes);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext, e.getMessage());
        }
    }

    private void setOnedot_ll(int direction) {
        // The cast requires onedot_ll to sit inside a RelativeLayout so that its params are
        // RelativeLayout params.
        if (this.layoutParams == null)
            this.layoutParams = (RelativeLayout.LayoutParams) onedot_ll.getLayoutParams();
        // All three alignment rules are removed first so only the new one stays active; a leftover
        // rule would compete with it.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(direction);
        onedot_ll.setLayoutParams(layoutParams);
    }

    private void initThird_switch_seekBar() {
        // Each snap point sets the same thumb image and moves the dot to match: top to left,
        // middle to center, end to right.
        seekBar.setSeekTouchListenr(new ThridSwitchSeekBar.SeekTouchListener() {
            @Override
            public void touchTop(SeekBar seekBar) {
                seekBar.setThumb(getResources().getDrawable(R.mipmap.signal_ok));
                setOnedot_ll(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            @Override
            public void touchMiddle(SeekBar seekBar) {
                seekBar.setThumb(getResources().getDrawable(R.mipmap.signal_ok));
                setOnedot_ll(RelativeLayout.CENTER_IN_PARENT);
            }

            @Override
            public void touchEnd(SeekBar seekBar) {
                seekBar.setThumb(getResources().getDrawable(R.mipmap.signal_ok));
                setOnedot_ll(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        });
        seekBar.setThumb(getResources().getDrawable(R.mipmap.signal_ok));
    }

    /**
     * 根据信号条位置换算硬件的发射功率
     * 30 以下 弱
     * 70 以上 强
     * 其余 默认
     * Wi-Fi 功率	发射功率的百分比为：
     * 10	10%
     * 70	70%
     * 100	100%
     *
     * @param seekProgress seekBar.getProgress
     * @return 发射功率的百分比
     */
    private int getSignalFromSeekBar(int seekProgress) {
        // Boundary values fall to the middle: progress 29 gives 10, 30 and 70 give 70, and 71
        // gives 100.
        if (seekProgress < 30)
            return 10;
        else if (seekProgress > 70)
            return 100;
        else
            return 70;
    }

    /**
     * hardSignal < 30 时 seekBar = 0（低）
     * hardSignal > 70 时 seekBar = 100（高）
     * 其余 seekBar = 50（默认）
     *
     * @param hardSignal 硬件的发射功率
     * @return seekBar 的进度
     */
    private int getSeekBarFromSignal(int hardSignal) {
        // For example, a stored 10 gives progress 0, 70 gives 50 and 100 gives 100. Feeding 50
        // back through getSignalFromSeekBar returns 70, so the middle position survives a round
        // trip.
        if (hardSignal < 30)
            return 0;
        else if (hardSignal > 70)
            return 100;
        else
            return 50;
    }

}
