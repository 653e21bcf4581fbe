/*
 * Builds a sample device list and shows it in a RecyclerView through BaseEntityAdapter, which
 * binds section headers with device_title_item and entries with device_desc_item. getDeviceEntity
 * supplies two sections: one of five identical online entries and one of two offline entries.
 * initView connects the adapter, a one-column GridLayoutManager and a SectionedSpanSizeLookup.
 */
package com.lanmerix.soft.route_new;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityHolder;
import com.lanmerix.soft.route_new.utils.sectionAdapter.SectionedSpanSizeLookup;
import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;

import java.util.ArrayList;

public class TestActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private BaseEntityAdapter mAdapter;
    String logTag = "TestActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The content view must be set first, because initView looks up R.id.recyclerView in it.
        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        ArrayList<BaseEntity.SectionEntity> deviceEntity = getDeviceEntity();
        (mAdapter   = new BaseEntityAdapter<DeviceEntity.DeviceTile, DeviceEntity.DeviceInfo>(this, deviceEntity, R.layout.device_title_item, R.layout.device_desc_item) {
            // Each header logs its toString and shows only deviceStatus.
            @Override
            public void convertHeader(BaseEntityHolder holder, DeviceEntity.DeviceTile header) {
                String tile=header.toString();
                LogUtil.i(logTag,tile);
                holder.setText(R.id.tv_deviceStatus,header.deviceStatus);
            }

            // Binds only the item's uuid. The section and position arguments do not affect the
            // text.
            @Override
            public void convertDesc(BaseEntityHolder holder, DeviceEntity.DeviceInfo item, int section, int position) {
                String deviceInfo=item.toString();
                LogUtil.i(logTag,deviceInfo);
                holder.setText(R.id.tv_uuid,item.uuid);
            }
        }).setItemCountForSection(3);
        mAdapter.setUnfold(false);//收起
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);//1列
        // The lookup is built from the adapter and this same manager, so it must be set after
        // mAdapter exists and on the manager the RecyclerView uses.
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter,gridLayoutManager));
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    /*
     * @Description: ************数据生成*************
     */
    private ArrayList<BaseEntity.SectionEntity> getDeviceEntity() {
        DeviceEntity deviceEntity = new DeviceEntity();

        DeviceEntity.DeviceTile titleOnline = new DeviceEntity.DeviceTile("在线", "在线的设备", 2);
        ArrayList<DeviceEntity.DeviceInfo> deviceInfoOnline = new ArrayList<>();
        // Five entries built with the same arguments, so every online row shows the same text.
        for (int i = 0; i < 5; i++) {
            DeviceEntity.DeviceInfo deviceInfo = new DeviceEntity.DeviceInfo("WLINKGW_" + "803f5d400040", "mac_lan", "deviceName", "key", "seed", "password",
                    "on line", 0,1,false,"https","language",2);
            deviceInfoOnline.add(deviceInfo);
        }
        BaseEntity.SectionEntity<DeviceEntity.DeviceTile, DeviceEntity.DeviceInfo> section = new BaseEntity.SectionEntity<>(titleOnline, deviceInfoOnline);
        deviceEntity.getAllSectionList().add(section);

        DeviceEntity.DeviceTile titleOffline = new DeviceEntity.DeviceTile("离线", "离线的设备", 2);
        ArrayList<DeviceEntity.DeviceInfo> deviceInfoOffline = new ArrayList<>();
        // Two offline entries, built the same way with a different first argument and an "off
        // line" status string.
        for (int i = 0; i < 2; i++) {
            DeviceEntity.DeviceInfo deviceInfo = new DeviceEntity.DeviceInfo("WLINKGW_" + "803f5d400055", "mac_lan", "deviceName", "key", "seed", "password",
                    "off line", 0,1,false,"https","language",2);
            deviceInfoOffline.add(deviceInfo);
        }
        BaseEntity.SectionEntity<DeviceEntity.DeviceTile, DeviceEntity.DeviceInfo> sectionOffline = new BaseEntity.SectionEntity<>(titleOffline, deviceInfoOffline);
        deviceEntity.getAllSectionList().add(sectionOffline);

        // The sections come back in the order they were added: online first, then offline.
        return deviceEntity.getAllSectionList();
    }
}
