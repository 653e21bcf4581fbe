/*
 * Requests the router status with callService("getStatus"). When the reply arrives, it scans
 * result.deviceList for the entry with the wanted MAC and writes that entry's five values into
 * formatted text views. Errors dismiss the loading indicator and show a long toast. A reply with
 * no match leaves the views unchanged and shows nothing.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one online terminal: the entry of getStatus' deviceList whose macAddress equals the
 * "macAddress" extra.
 */
public class TerminalOnlineActivity extends BaseActivity {
    @BindView(R.id.hostName_tv)
    TextView hostName_tv;
    @BindView(R.id.ipAddress_tv)
    TextView ipAddress_tv;
    @BindView(R.id.macAddress_tv)
    TextView macAddress_tv;
    @BindView(R.id.interface_tv)
    TextView interface_tv;
    @BindView(R.id.connectedTime_tv)
    TextView connectedTime_tv;
    CloudOperating cloudOperating;
    Activity mContext;
    String macAddress;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_terminalOnline);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshData();
    }

    @Override
    public void initData() {
        mContext = this;
        // Null when the extra is absent. optString never returns null, so equals(null) is then
        // false for every entry and nothing is shown.
        macAddress = getIntent().getStringExtra("macAddress");
    }

    private void setActivityData(JSONObject device) {
        // optString gives "" for a missing key, so each line still shows its label, with an empty
        // value.
        hostName_tv.setText(getString(R.string.terminal_hostName, device.optString("hostName")));
        ipAddress_tv.setText(getString(R.string.terminal_ipAddress, device.optString("ipAddress")));
        macAddress_tv.setText(getString(R.string.terminal_macAddress, device.optString("macAddress")));
        interface_tv.setText(getString(R.string.terminal_interface, device.optString("interface")));
        connectedTime_tv.setText(getString(R.string.terminal_connectedTime, device.optString("connectedTime")));
    }

    private void refreshData() {
        showLoading();
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil.showLong(mContext, error, false);
            }

            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                try {
                    JSONObject jsonObject = (JSONObject) obj;
                    JSONArray deviceList = jsonObject.getJSONObject("result").getJSONArray("deviceList");
                    // Stops at the first matching entry, so when the same MAC appears twice the
                    // later entries are never shown.
                    for (int i = 0; i < deviceList.length(); i++) {
                        JSONObject device = deviceList.getJSONObject(i);
                        // The comparison is exact and case-sensitive: "AA:BB:CC:DD:EE:FF" does not
                        // match "aa:bb:cc:dd:ee:ff".
                        if (device.optString("macAddress").equals(macAddress)) {
                            setActivityData(device);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // A reply without result or deviceList ends up here and is only printed; the
                    // loading indicator has already been dismissed.
                    e.printStackTrace();
                }
            }
        };
        cloudOperating = CloudOperating.newInstance(this);
        cloudOperating.setmCheckDataBack(callBack);
        // The envelope is passed as literal text with an empty req, and an empty JSONObject stands
        // as the values argument.
        cloudOperating.callService("{\"callback\":\"updateStatus\",\"req\":\"\"}", "getStatus", new JSONObject());
    }

    @Override
    public int initLayout() {
        return R.layout.activity_terminal_online;
    }
}
