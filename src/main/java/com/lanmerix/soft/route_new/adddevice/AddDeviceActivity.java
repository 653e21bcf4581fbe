/*
 * Hosts two fragments looked up by id: a sub-device list and a content pane. The list reports a
 * chosen sub-device ID through the listener, and the activity passes that ID to the content
 * fragment, which shows it and reloads its device grid.
 */
package com.lanmerix.soft.route_new.adddevice;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;

/**
 * 添加设备
 */
public class AddDeviceActivity extends BaseActivity {


    private FragmentManager fragmentManager;
    private FragmentSubDeviceList fragmentSubDeviceList;
    private FragmentSubDeviceContent fragmentSubDeviceContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();

        // Both lookups run after super.onCreate; a missing fragment gives null here, and
        // setListener or the later setTextView call then throws NullPointerException.
        fragmentSubDeviceList = (FragmentSubDeviceList) fragmentManager.findFragmentById(R.id.fragmentSubDeviceList);
        fragmentSubDeviceContent = (FragmentSubDeviceContent) fragmentManager.findFragmentById(R.id.fragmentSubDeviceContent);

        fragmentSubDeviceList.setListener(listener);

    }


    @Override
    public int initLayout() {
        return R.layout.activity_add_device;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("添加设备");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回箭头

    }

    @Override
    public void initData() {

    }

    //供Fragment和Activity进行通信
    private SelectSubDeviceListener listener = new SelectSubDeviceListener() {
        // The field is set when the activity object is constructed, so it is already non-null when
        // onCreate hands it to the list fragment.
        @Override
        public void SelectSubDevice(String subDeviceID) {
            fragmentSubDeviceContent.setTextView(subDeviceID);
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the receiver's shared static request type each time this screen returns to the
        // foreground.
        NetworkConnectChangedReceiver.request_type=NetworkConnectChangedReceiver.request_route;

    }
}
