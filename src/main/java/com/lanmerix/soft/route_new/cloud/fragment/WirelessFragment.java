/*
 * Edits the router's wireless settings: refreshData reads the "wlanSetting" attribute through
 * CloudOperating, setActivityData fills the SSID and passphrase fields, and doSave writes them
 * back with SetAttr. The smartSSID switch chooses between one merged SSID and passphrase pair and
 * separate 2.4 GHz and 5 GHz pairs by toggling merge_ll and separate_ll. Errors from the callbacks
 * reach the user as toasts posted through handler. initData must run before initView, since
 * initView's refreshData uses mContext and the callbacks send to handler.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.MessageUtils;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class WirelessFragment extends BaseFragment {
    @BindView(R.id.SSID_et)
    EditText SSID_et;
    @BindView(R.id.SSID_24g_et)
    EditText SSID_24g_et;
    @BindView(R.id.SSID_5g_et)
    EditText SSID_5g_et;
    @BindView(R.id.keyPassphrase_et)
    EditText keyPassphrase_et;
    @BindView(R.id.keyPassphrase_24g_et)
    EditText keyPassphrase_24g_et;
    @BindView(R.id.keyPassphrase_5g_et)
    EditText keyPassphrase_5g_et;
    @BindView(R.id.smartSSID_st)
    Switch smartSSID_st;
    @BindView(R.id.merge_ll)
    LinearLayout merge_ll;
    @BindView(R.id.separate_ll)
    LinearLayout separate_ll;
    @BindView(R.id.round_text)
    RoundTextView round_text;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.disPwd_24g_iv)
    ImageView disPwd_24g_iv;
    @BindView(R.id.disPwd_5g_iv)
    ImageView disPwd_5g_iv;
    @BindView(R.id.disPwd_iv)
    ImageView disPwd_iv;

    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.title_ll)
    LinearLayout title_ll;
    /**
     * Whether each passphrase field currently shows plain text; false means masked.
     */
    boolean disPwd=false;
    boolean disPwd_24g=false;
    boolean disPwd_5g=false;
    Activity mContext;
    Unbinder unbinder;

    CloudOperating cloudOperating;
    JumpUtils jumpUtils;

    /**
     * The message code the callbacks pass to sendHandler for a toast.
     */
    final int handler_showmessage = 0;
    Handler handler;
    /**
     * Created lazily by getCheckDataBack and reused for every read; doSave uses its own local
     * callback instead.
     */
    DataCallBack mCheckDataBack;
    public WirelessFragment() {
    }

    public static WirelessFragment newInstance(boolean showHome) { //静态构造方法传入自己所需要的参数
        Bundle args = new Bundle();
        args.putBoolean("key", showHome);
        WirelessFragment fragment = new WirelessFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        jumpUtils=new JumpUtils(getActivity());
        // With null, and before any data has arrived, this only makes the layout visibility match
        // the switch's initial checked state.
        setActivityData(null);
        // Loads the current settings right away; the refresh layout's load listener repeats the
        // same request.
        refreshData();
        initRefreshLayout();
    }
    public void setActivityData(JSONObject result) {
        if (result == null) {
            if (smartSSID_st.isChecked()) {
                merge_ll.setVisibility(View.VISIBLE);
                separate_ll.setVisibility(View.GONE);
            } else {
                merge_ll.setVisibility(View.GONE);
                separate_ll.setVisibility(View.VISIBLE);
            }

        } else {
            try {
                // smartSSID 0 selects the separate per-band fields and any other value selects the
                // merged pair; for example {"wlanSetting":{"smartSSID":1,...}} checks the switch
                // and shows merge_ll.
                if (result.getJSONObject("wlanSetting").getInt("smartSSID") == 0) {
                    smartSSID_st.setChecked(false);
                    merge_ll.setVisibility(View.GONE);
                    separate_ll.setVisibility(View.VISIBLE);
                } else {
                    smartSSID_st.setChecked(true);
                    merge_ll.setVisibility(View.VISIBLE);
                    separate_ll.setVisibility(View.GONE);
                }

                // The merged fields take the 2.4 GHz SSID and passphrase, and the 2.4 GHz fields
                // read the same block, so both pairs show identical values after loading.
                JSONObject wlan24gSetting = result.getJSONObject("wlanSetting").getJSONObject("wlan24gSetting");
                SSID_et.setText(wlan24gSetting.getString("SSID"));
                keyPassphrase_et.setText(wlan24gSetting.getString("keyPassphrase"));

                JSONObject wlan24gSetting_detail = result.getJSONObject("wlanSetting").getJSONObject("wlan24gSetting");
                SSID_24g_et.setText(wlan24gSetting_detail.getString("SSID"));
                keyPassphrase_24g_et.setText(wlan24gSetting_detail.getString("keyPassphrase"));
                JSONObject wlan5gSetting = result.getJSONObject("wlanSetting").getJSONObject("wlan5gSetting");
                SSID_5g_et.setText(wlan5gSetting.getString("SSID"));
                keyPassphrase_5g_et.setText(wlan5gSetting.getString("keyPassphrase"));
            } catch (JSONException e) {
                e.printStackTrace();
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, e.getMessage());
            }

        }
    }

    @Override
    public void initData() {
        mContext = getActivity();
        initHandler();
    }

    @OnClick({R.id.smartSSID_st, R.id.disPwd_24g_iv, R.id.disPwd_5g_iv, R.id.disPwd_iv, R.id.round_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            // Clicking the switch only changes which layout is visible; nothing is sent until
            // round_text triggers doSave.
            case R.id.smartSSID_st:
                if (smartSSID_st.isChecked()) {
                    merge_ll.setVisibility(View.VISIBLE);
                    separate_ll.setVisibility(View.GONE);
                } else {
                    merge_ll.setVisibility(View.GONE);
                    separate_ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.disPwd_24g_iv:
                // Each eye icon flips its own flag: false masks the passphrase and shows
                // unselecty, true shows the text and selecty; the cursor is then moved to position
                // 0 through ActivityUtil.
                disPwd_24g=!disPwd_24g;
                if (!disPwd_24g) {
                    disPwd_24g_iv.setImageResource(R.mipmap.unselecty);
                    keyPassphrase_24g_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_24g_iv.setImageResource(R.mipmap.selecty);
                    keyPassphrase_24g_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(mContext).setCursorPosition(keyPassphrase_24g_et, 0);
                break;
            case R.id.disPwd_5g_iv:
                // Same toggle as above, applied to the 5 GHz passphrase.
                disPwd_5g=!disPwd_5g;
                if (!disPwd_5g) {
                    disPwd_5g_iv.setImageResource(R.mipmap.unselecty);
                    keyPassphrase_5g_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_5g_iv.setImageResource(R.mipmap.selecty);
                    keyPassphrase_5g_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(mContext).setCursorPosition(keyPassphrase_5g_et, 0);
                break;
            case R.id.disPwd_iv:
                // Same toggle, applied to the merged passphrase field.
                disPwd=!disPwd;
                if (!disPwd) {
                    disPwd_iv.setImageResource(R.mipmap.unselecty);
                    keyPassphrase_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_iv.setImageResource(R.mipmap.selecty);
                    keyPassphrase_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(mContext).setCursorPosition(keyPassphrase_et, 0);
                break;
            case R.id.round_text:
                doSave();
                break;
        }
    }

    /***********************************************/
    /********************请求数据********************/
    /***********************************************/
    private void refreshData() {
        // Each refresh builds a new CloudOperating wired to the shared read callback and requests
        // the "wlanSetting" attribute.
        showLoading();
        cloudOperating=CloudOperating.newInstance(mContext);
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("wlanSetting");
    }
    private DataCallBack getCheckDataBack() {
        // Created once and reused, so every refresh delivers its result into the same callback.
        if (null == mCheckDataBack) {
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String msg) {
                    // Both outcomes dismiss the loading dialog and clear the flag set by the
                    // refresh layout's load listener.
                    MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, msg);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onSuccess(Object object) {
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    JSONObject jsonObject = (JSONObject) object;
                    try {
                        // Only the "result" object is passed on; setActivityData reads its
                        // wlanSetting block.
                        JSONObject result = jsonObject.getJSONObject("result");
                        setActivityData(result);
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
        // Messages whose what equals handler_showmessage carry their text in obj, which is shown
        // as a long toast; other codes produce nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case handler_showmessage:
                        String message = (String) msg.obj;
                        ToastUtil.showLong(mContext, message, false);
                        break;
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
                // Marks loading before requesting; the read callback clears it on both success and
                // error.
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }
    /***********************************************/
    /********************保存无线设置********************/
    /***********************************************/
    private void doSave() {
        showLoading(R.string.prompt_wirelessSet);
        // Local callback for the save only: success just dismisses loading and does not reload, so
        // the fields keep what the user typed.
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String message) {
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, message);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
            }
        };
        try {
            // With smartSSID on, the merged SSID and passphrase are first copied into both
            // per-band fields; for example SSID_et "Home" sends SSID "Home" for both bands.
            if (smartSSID_st.isChecked()) {
                SSID_24g_et.setText(SSID_et.getText());
                keyPassphrase_24g_et.setText(keyPassphrase_et.getText());
                SSID_5g_et.setText(SSID_et.getText());
                keyPassphrase_5g_et.setText(keyPassphrase_et.getText());
            }
            JSONObject wlan24gSetting = new JSONObject();
            // Each band is always sent with enable 1.
            wlan24gSetting.put("enable", 1);
            wlan24gSetting.put("SSID", SSID_24g_et.getText());
            wlan24gSetting.put("keyPassphrase", keyPassphrase_24g_et.getText());
            JSONObject wlan5gSetting = new JSONObject();
            wlan5gSetting.put("enable", 1);
            wlan5gSetting.put("SSID", SSID_5g_et.getText());
            wlan5gSetting.put("keyPassphrase", keyPassphrase_5g_et.getText());
            JSONObject args = new JSONObject();
            args.put("wlan24gSetting", wlan24gSetting);
            args.put("wlan5gSetting", wlan5gSetting);
            // The switch state goes out as 1 or 0; setActivityData treats any non-zero value as on
            // when reading it back.
            args.put("smartSSID", smartSSID_st.isChecked() ? 1 : 0);
            // The request wraps args with the "finishWlanSetting" callback name; SetAttr receives
            // this wrapper, the attribute name and args itself.
            JSONObject post = new JSONObject();
            post.put("callback", "finishWlanSetting");
            post.put("req", args);
            cloudOperating=CloudOperating.newInstance(mContext);
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            cloudOperating.SetAttr(post,"wlanSetting",args);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext, e.getMessage());
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_wireless;
    }

    /**
     * The network-state hooks are empty, so connectivity changes do not reload the settings.
     */
    @Override
    public void unLinkNet() {

    }

    @Override
    public void linkedNet() {

    }

    @Override
    public void reLinkNet() {

    }

    @Override
    public void linkFail() {

    }
}
