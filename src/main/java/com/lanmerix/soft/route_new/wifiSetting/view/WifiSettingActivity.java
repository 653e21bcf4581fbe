/*
 * Builds a screen from activity_wifi_setting with the wifi-setting title and an Up arrow. It holds
 * one WifiSettingFragment in the fragment_layout container. initLayout, initView and initData are
 * the hooks BaseActivity asks for, and initData is left empty.
 */
package com.lanmerix.soft.route_new.wifiSetting.view;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.route_new.R;

/**
 * Hosts WifiSettingFragment, the Wi-Fi connection guide.
 */
public class WifiSettingActivity extends BaseActivity {

    WifiSettingFragment wifiSettingFragment;

    @Override
    public void initView() {
        // The fragment manager may already hold a restored fragment in this container. Looking it
        // up first reuses that fragment instead of stacking a second copy.
        wifiSettingFragment = (WifiSettingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        if (wifiSettingFragment == null) {
            wifiSettingFragment = WifiSettingFragment.newInstance(false);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), wifiSettingFragment, R.id.fragment_layout);
        }
        setTitle(R.string.title_wifiSetting);
        // The activity's action bar must exist, otherwise this call fails.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initData() {
    }

    @Override
    public int initLayout() {
        return R.layout.activity_wifi_setting;
    }
}
