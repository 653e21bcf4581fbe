/*
 * Builds the device-list screen as a sectioned, single-column list of status headers and device
 * rows, and decides how each row looks and what a click on it does. A row's type picks the branch:
 * 0 is a text-only placeholder, 1 is a device on the local Wi-Fi, and any other value is a remote
 * or mesh device. initView uses the adapter field that initData creates, so initData has to run
 * first. Every network callback and both pull gestures run the same checkWifi(0) check, and a
 * background thread calls setDatas every ten seconds until onDestroyView interrupts it. The camera
 * and storage permission requests use codes 1 and 2, and onRequestPermissionsResult resumes the
 * scan or share step that needed them.
 */
package com.lanmerix.soft.route_new;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.LangUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.ClipboardUtils;
import com.lanmerix.soft.route_new.utils.RecyclerViewUtils;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityHolder;
import com.lanmerix.soft.route_new.utils.sectionAdapter.SectionedSpanSizeLookup;
import com.lanmerix.soft.route_new.utils.view.SlidingDeleteView;
import com.lanmerix.soft.route_new.web.RefreshLayout;
import com.lanmerix.soft.route_new.web.WebActivity;

public class MainFragment extends MainFragmentUtils {

    /**
     * When the share button needs the storage permission, the row's holder and device are stored
     * here so that the code-2 permission result can call shareDevice with them; a later share
     * request overwrites them.
     */
    DeviceEntity.DeviceInfo mDeviceInfo;
    BaseEntityHolder mHolder;

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * The flag is stored in the fragment arguments under the key "key", so it is restored with the
     * fragment rather than held in a field.
     */
    public static MainFragment newInstance(boolean NeedLoad) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("key", NeedLoad);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);


        return fragment;
    }

    /**
     * All four connectivity callbacks run the same checkWifi(0) call, so any network state change
     * leads to one identical re-check.
     */
    @Override
    public void unLinkNet() {
        checkWifi(0);
    }

    @Override
    public void linkedNet() {
        checkWifi(0);
    }

    @Override
    public void reLinkNet() {
        checkWifi(0);
    }

    @Override
    public void linkFail() {
        checkWifi(0);
    }

    /**
     * Reloads the list data and sets the link button and empty-list texts again from resources, so
     * those two views show the current string values.
     */
    @Override
    public void reload() {
        setDatas();
        link_tv.setText(R.string.link);
        device_des_none.setText(R.string.device_des_none);
    }


    @Override
    public void changeappLanguage() {

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Holds the sliding view of whichever row convertDesc bound most recently; each bind
     * overwrites it, so it does not refer to any one row.
     */
    SlidingDeleteView slidingview;
    /**
     * Created in initView and interrupted in onDestroyView; each new view gets its own thread.
     */
    Thread refreshThread;

    @Override
    public void initView(View view) {
        // The unbinder returned here releases the bound view fields again when the view goes away.
        unbinder = ButterKnife.bind(this, view);

        //设置带标题的网格
        adapter.setItemCountForSection(30);
        adapter.setUnfold(true);//设置section( item标题) 展开
        // A span count of 1 gives a single column; SectionedSpanSizeLookup gets both the adapter
        // and the manager so that header rows and device rows can be sized separately.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));

        // 把adapter设置给你的 view
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Used later by the isLocal click and by preLoginMeshgo to start other screens.
        activityUtil = new ActivityUtil(mContext.get());


        ((BaseActivity) getActivity()).setRightImage(R.mipmap.add);
        ((BaseActivity) getActivity()).rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the camera permission is missing, it is requested with code 1 and goScan only
                // runs once onRequestPermissionsResult sees the grant; if it is already granted,
                // the scan starts at once.
                if (ContextCompat.checkSelfPermission(mContext.get(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext.get(), new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    goScan();

                }


            }
        });

        link_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before opening the Wi-Fi settings so
                // NetworkConnectChangedReceiver already sees request_route when the network changes.
                NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_route;
                ActivityUtil.getInstance(mContext.get()).setWifi(strLogTag);

            }
        });


        // Refreshes the list every 10 s for as long as the thread runs; it leaves the loop only
        // when interrupted (onDestroyView), and setDatas() runs on this thread, not the main one.
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // The sleep comes before the call, so the first refresh happens 10 s after
                        // the view is built, not straight away.
                        Thread.sleep(10000);
                        setDatas();
                    }

                } catch (InterruptedException e) {
                    // The interrupt from onDestroyView arrives here, and the thread ends because
                    // the loop has been left.
                    e.printStackTrace();
                }
            }
        });
        refreshThread.start();

        // If setGetDeviceList_onSuccess has not run within 5 s, it is called here with a
        // descriptive string, so the list is built even when the device-list request is slow to
        // answer.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!setGetDeviceList_onSuccess_ed){
                    setGetDeviceList_onSuccess("初始化页面列表，避免网终堵");
                }
            }
        },5000);


        // The recycler's own pull-refresh and load-more are turned off because swipe_rv handles
        // the pull gesture for this list.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        swipe_rv.setType(2);
        swipe_rv.setmScrollUpChild(recyclerView);
        swipe_rv.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Shows the loading state, records the start time in curtime and runs the Wi-Fi
                // check. After 5 s the loading state is cleared if the layout still reports
                // refreshing, so the indicator does not stay up when nothing else clears it.
                swipe_rv.setLoading(true);
                curtime = System.currentTimeMillis();
                checkWifi(0);

                swipe_rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipe_rv.isRefreshing()) {
                            swipe_rv.setLoading(false);
                        }
                    }
                }, 5000);
            }
        });


        // swipe_ly wraps the no-device note; its pull runs the same check but clears the loading
        // state at once instead of after a delay.
        swipe_ly.setType(4);
        swipe_ly.setmScrollUpChild(nodeviceNote_ll);
        swipe_ly.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                checkWifi(0);
                swipe_ly.setLoading(false);
            }
        });
    }

    @Override
    public void initData() {
        myInitData();


        // Binds DeviceTile entries as section headers with device_title_item and DeviceInfo
        // entries as rows with device_desc_item, all taken from entityList.
        adapter = new BaseEntityAdapter<DeviceEntity.DeviceTile, DeviceEntity.DeviceInfo>(getContext(), entityList, R.layout.device_title_item, R.layout.device_desc_item) {
            @Override
            public void convertHeader(final BaseEntityHolder holder, DeviceEntity.DeviceTile header) {

                holder.setText(R.id.tv_deviceStatus, header.deviceStatus);
                // Only header type 1 gets the primary colour; every other type uses the default
                // text colour.
                if(header.type==1){
                    holder.setTextColorRes(R.id.tv_deviceStatus, R.color.colorPrimary);
                }else{
                    holder.setTextColorRes(R.id.tv_deviceStatus, R.color.text_default2);
                }
            }

            @Override
            public void convertDesc(final BaseEntityHolder holder, final DeviceEntity.DeviceInfo deviceInfo, final int section, final int position) {

                slidingview = holder.getView(R.id.slidingview);

                RelativeLayout view = holder.getView(R.id.lay_container);
                // Each row container is set to the recycler's current width at bind time.
                view.getLayoutParams().width = recyclerView.getWidth();

                slidingview.setOnDeleteViewStateChangedListener(new SlidingDeleteView.OnDeleteViewStateChangedListener() {
                    @Override
                    public void onVisibile() {
                    }

                    @Override
                    public void onGone() {

                    }

                    @Override
                    public void onDownOrMove() {
                    }
                });


                /**** 加分割线*/
                if (position == (entityList.get(section).getTagInfoList().size() - 1)) {
                    // The last row of a section gets the bottom_layer drawable as a divider, and
                    // the other rows get plain white; in a section of three devices, positions 0
                    // and 1 are white and position 2 gets the divider.
                    holder.setBackgroundDrawable(R.id.slidingview, R.drawable.bottom_layer);
                } else {
                    holder.setBackgroundColor(R.id.slidingview, R.color.white);
                }



                /**** 主要设置*/
                holder.setText(R.id.tv_deviceName, deviceInfo.deviceName);
                holder.setText(R.id.tv_uuid, deviceInfo.uuid);
                holder.setText(R.id.device_des, deviceInfo.device_des);
                holder.setText(R.id.tv_mac_lan, deviceInfo.mac_lan);

                // Rows are recycled, so these margin views are reset to the default state on every
                // bind; only the type-1 branch flips them.
                holder.setVisible(R.id.tv_marginTop_1, false);
                holder.setVisible(R.id.tv_marginTop_11, false);
                holder.setVisible(R.id.tv_marginTop_2, true);
                holder.setVisible(R.id.tv_marginTop_22, true);

                // The delete panel is closed on every bind, so a recycled row never keeps a
                // previous row's open panel.
                slidingview.setDeleteViewGone();
                // A type-0 row is only a notice: everything except tv_error, which shows
                // device_des, is hidden, and swiping is turned off.
                if (deviceInfo.type == 0) {
                    slidingview.setEnable(false);
                    holder.setText(R.id.tv_error, deviceInfo.device_des);
                    holder.setVisible(R.id.tv_error, true);
                    holder.setVisible(R.id.tv_deviceName, false);
                    holder.setVisible(R.id.device_iv, false);
                    holder.setVisible(R.id.tv_uuid, false);
                    holder.setVisible(R.id.tv_mac_lan, false);
                    holder.setVisible(R.id.device_des, false);
                    holder.setVisible(R.id.isOffLine, false);//在线状态

                    holder.setBackgroundColor(R.id.lay_container, R.color.transparent);//无数据透明色
                } else {

                    // The share button is shown only for devices that isOnlineDevice reports as
                    // online.
                    holder.setVisible(R.id.tv_share, isOnlineDevice(deviceInfo.uuid));

                    holder.setVisible(R.id.tv_error, false);
                    holder.setVisible(R.id.device_iv, true);
                    holder.setVisible(R.id.tv_uuid, true);
                    if (!TextUtils.isEmpty(deviceInfo.deviceName)) {
                        holder.setVisible(R.id.tv_deviceName, true);
                    } else {
                        holder.setVisible(R.id.tv_deviceName, false);
                    }
                    holder.setVisible(R.id.device_des, false);

                    if (deviceInfo.type == 1) {

                        /******本地wifi列表 */
                        slidingview.setEnable(false);

                        holder.setImageDrawable(R.id.device_iv, mContext.get().getResources().getDrawable(R.mipmap.ic_device));
                        // For type-1 rows, deviceName must not be null because indexOf is called
                        // on it directly. A name containing "unknown device" hides the name and
                        // icon and shows device_des as the error text instead.
                        if (deviceInfo.deviceName.indexOf("unknown device") >= 0) {
                            holder.setVisible(R.id.tv_deviceName, false);
                            holder.setVisible(R.id.device_des, false);
                            holder.setText(R.id.tv_error, deviceInfo.device_des);
                            holder.setVisible(R.id.tv_error, true);
                            holder.setVisible(R.id.device_iv, false);
                        } else {
                            holder.setVisible(R.id.device_des, true);
                        }
                        holder.setVisible(R.id.tv_marginTop_1, true);
                        holder.setVisible(R.id.tv_marginTop_11, true);
                        holder.setVisible(R.id.tv_marginTop_2, false);
                        holder.setVisible(R.id.tv_marginTop_22, false);

                        // The LAN MAC line is shown only when mac_lan is non-empty; the uuid and
                        // online status are always hidden for local rows.
                        holder.setVisible(R.id.tv_mac_lan, !TextUtils.isEmpty(deviceInfo.mac_lan) ? true : false);
                        holder.setVisible(R.id.tv_uuid, false);
                        holder.setVisible(R.id.isOffLine, false);//在线状态

                    } else {
                        /*******远程 和meshgo */
                        if (isOnlineDevice(deviceInfo.uuid)) {
                            // An online remote device can be swiped to reveal delete and gets the
                            // cloud-online icon.
                            slidingview.setEnable(true);
                            holder.setVisible(R.id.tv_mac_lan, false);

                            holder.setVisible(R.id.isOffLine, false);
                            holder.setImageDrawable(R.id.device_iv, mContext.get().getResources().getDrawable(R.mipmap.ic_cloud_online));

                        } else if (deviceInfo.mkey.contains("meshgo")) {
                            // An offline device whose mkey contains "meshgo" still gets the online
                            // icon and no offline label; mkey must not be null when this check is
                            // reached.
                            holder.setVisible(R.id.tv_mac_lan, false);
                            holder.setVisible(R.id.isOffLine, false);
                            holder.setImageDrawable(R.id.device_iv, mContext.get().getResources().getDrawable(R.mipmap.ic_cloud_online));
                        } else {
                            /* 远程 不在线*/
                            slidingview.setEnable(true);
                            // An offline remote device can be swiped, gets a transparent
                            // background and the offline icon, and shows its status label.
                            holder.setBackgroundColor(R.id.lay_container, R.color.transparent);//不在线透明色
                            /* 显示不在线*/
                            holder.setVisible(R.id.tv_mac_lan, false);
                            holder.setVisible(R.id.isOffLine, true);//在线状态

                            //设备遍历需要计算时间 避免不在线直接显示  不在线
                            if (deviceLives_isNull && isAppInit) {
                                // The "searching" text is shown only while deviceLives_isNull and
                                // isAppInit are both true; otherwise the label reads offline.
                                holder.setText(R.id.isOffLine, R.string.device_state_searching);
                            } else {
                                holder.setText(R.id.isOffLine, R.string.device_state_offline);
                            }

                            holder.setImageDrawable(R.id.device_iv, mContext.get().getResources().getDrawable(R.mipmap.ic_cloud_offline));
                        }
                    }
                }
                /**** 主要设置*/


                holder.setOnClickListener(R.id.isLocal, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the bind screen with this row's uuid in the bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString("uuid", deviceInfo.uuid);
                        activityUtil.jumpToBindDeviceActivity(strLogTag, bundle);
                    }
                });
                holder.setOnClickListener(R.id.lay_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*点击跳转 */

                        /********************步骤1 已添加的设备 点击 转跳*/
                        if (deviceInfo.type == 0)/* TYPE_NO_DEVICE_0 只是显示个提醒语*/ {
                            /* 无设备 无需操作 */
                        } else if (deviceInfo.type == 1) {
                            /********************步骤1 新的设备重新绑定 再登录 */
                            if (isBund) {
                                // For a type-1 row, isBund and isNewWifi choose between binding
                                // and logging in. Within each pair, DeviceManager's isbSuccessful
                                // is checked before isbSuccessfulMeshgo, so when both hold, the
                                // first path wins; when neither holds, nothing happens.
                                if (isNewWifi) {
                                    if (DeviceManager.getInstance(mContext.get()).isbSuccessful()) {
                                        gotoBoundWavlink();
                                    } else if (DeviceManager.getInstance(mContext.get()).isbSuccessfulMeshgo()) {
                                        gotoBoundMeshgo();
                                    }
                                } else {
                                    if (DeviceManager.getInstance(mContext.get()).isbSuccessful()) {
                                        loginRouteCModel();
                                    } else if (DeviceManager.getInstance(mContext.get()).isbSuccessfulMeshgo()) {
                                        preLoginMeshgo();
                                    }
                                }
                            } else if (DeviceManager.getInstance(mContext.get()).isbSuccessfulMeshgo()) {
                                preLoginMeshgo();
                            } else {
                                // Without isBund and without a meshgo success, the only result is
                                // a toast about having no Wi-Fi connection.
                                ToastUtil.handToast(mHandler, handler_tost, "534", R.string.no_wifi_connection);
                            }

                        } else {
                            /********************步骤1 已添加的远程设备登录网关*/

                            if(deviceInfo.mkey.contains("meshgo")){
                                Bundle bundle = new Bundle();

                                // Only the locale text "de" needs a region, so "de" is sent as
                                // "de-de" and other locales pass through.
                                String strLocal = LangUtils.getInstance(mContext.get()).getAppLocaleLanguage(mContext.get()).replace("de","de-de");
                                bundle.putString("url","http://"+deviceInfo.seed+"?locale="+strLocal);
                                bundle.putString("title", getResources().getString(R.string.system_set));
                                bundle.putString("toolBarStyle","rightlittle");
                                jumpUtils.startActivity(WebActivity.class,bundle);
                                return;
                            }else if(!isOnlineDevice(deviceInfo.uuid)){
                                // Clicking an offline non-meshgo remote device does nothing.
                                return;
                            }

                            //1.获取sp保存密码
                            devicePassword = "admin";
                            devicePassword = deviceInfo.password;//全局变量

                            //优先读取sp设备密码 如果读不到读云端返回的
                            devicePassword =  Prefs.with(mContext.get()).getString("devicePassword_"+deviceInfo.uuid,devicePassword);

                            if(TextUtils.isEmpty(devicePassword)){
                                devicePassword = scanDevicePassword;
                            }
                            if (TextUtils.isEmpty(devicePassword)) {
                                setDevicePassword(deviceInfo);
                            } else {
                                gotoCloudDevice(deviceInfo, devicePassword, false);
                            }
                        }

                        /********************步骤1 已添加的设备 点击 转跳 */

                    }
                });


                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*点击删除事件 */
                        try{
                            // Exceptions from delete are caught and printed here, so they do not
                            // leave the click handler.
                            deleteDevice(deviceInfo,holder);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*点击分享事件 */
                        try{
                            // If storage permission is missing, the row is stored and permission
                            // is requested with code 2; otherwise the device is shared straight
                            // away.
                            if (ContextCompat.checkSelfPermission(mContext.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                mHolder = holder;
                                mDeviceInfo = deviceInfo;
                                ActivityCompat.requestPermissions(mContext.get(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }else{
                                shareDevice(holder,deviceInfo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

    }

    @Override
    public void onDestroyView() {
        // initView starts a new refresh thread for the next view.
        refreshThread.interrupt();
        super.onDestroyView();
    }

    /**
     * Hands pull-refresh and load-more back to the recycler itself, with loadingListener receiving
     * the events.
     */
    private void initRecyclerViewRefresh() {
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        new RecyclerViewUtils().setLoadingListener(recyclerView, loadingListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).networkConnectChangedReceiver.setReadReceive(true);

        // Each time the screen resumes, the 1 s delay plus a 1 s sleep on the handler's thread
        // gives about 2 s before the clipboard is read.
        LogUtil.e(strLogTag, "=onResume");
        try{
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        Thread.sleep(1000);

                        String copyreadData = ClipboardUtils.getInstance(mContext.get()).getCopy(mContext.get());
                        if (!TextUtils.isEmpty(copyreadData) && copyreadData.indexOf("/v1/shared") > 0) {
                            // A link that is already in the stored "shared_url" value only clears
                            // that record. A new link is loaded with getShareData and the
                            // clipboard is emptied, so it is not handled again on the next resume.
                            String hasComplate_share_url = Prefs.with(mContext.get()).getString("shared_url", "shared_url");

                            // 已处理过的分享链接只清理记录，不再重复添加
                            if (hasComplate_share_url.contains(copyreadData)) {
                                Prefs.with(mContext.get()).write("shared_url", "");
                            } else {
                                getShareData(copyreadData);
                                ClipboardUtils.getInstance(mContext.get()).copy(mContext.get(), "");
                            }
                        }
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }catch (Exception e){
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 1 and 2 match the camera request in initView and the storage request from the
        // share button; only the first result in grantResults is checked.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // 权限被用户同意
                    goScan();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // 权限被用户同意
                    shareDevice(mHolder,mDeviceInfo);
                }
                break;
            default:
        }
    }
    private void gotoBoundMeshgo() {
        // Opens BindDeviceActivity with the string "newDevice".
        jumpUtils.startActivityWithString(BindDeviceActivity.class,"newDevice");
    }
    private void preLoginMeshgo() {
        new WifiAdmin(mContext.get()).getBSSID();
        String wifissid = new WifiAdmin(mContext.get()).getWIFISSID(mContext.get());
        // The first time on a given SSID, the product-selection screen opens and the key
        // "<ssid>_selectProduct" is set to true; later visits on the same SSID go straight to the
        // meshgo login. For an SSID of "Home", the key is "Home_selectProduct".
        if (Prefs.with(mContext.get()).readBoolean(wifissid + "_selectProduct", false)) {
            ActivityUtil activityUtil = new ActivityUtil(mContext.get());
            activityUtil.jumpToLoginMeshgo(strLogTag, null);
        } else {
            Prefs.with(mContext.get()).writeBoolean(wifissid + "_selectProduct", true);
            activityUtil.jumpToSelectProductController(strLogTag, null);
        }
    }

}
