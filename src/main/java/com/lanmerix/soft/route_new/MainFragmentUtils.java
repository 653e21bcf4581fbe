/*
 * Abstract base fragment behind the device-list screen: it loads the stored devices, sorts them
 * into a cloud section and a single local-connection entry, and handles scan-to-add, sharing,
 * binding, unbinding, deleting and opening a device's web page. myInitData must run before the
 * rest, because the other methods read mContext, jumpUtils and mHandler, which it creates. Loads
 * go setDatas → GetDeviceList_db → setGetDeviceList_onSuccess → getDeviceEntity, and the results
 * then reach the views through messages to mHandler. A shared busy flag, doing, is claimed through
 * checkDoing and cleared by the callbacks, so most network actions refuse to start while another
 * is running. Results of the network helpers are read back from BaseApplication, not from the
 * callback argument.
 */
package com.lanmerix.soft.route_new;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginWavlinkBean;
import com.lanmerix.soft.common.utils.wifi.RouteBModel;
import com.lanmerix.soft.common.utils.wifi.RouteCModel;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.common.utils.wifi.WifiConnect;
import com.lanmerix.soft.route_new.bean.CheckDeviceLiveBean;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.GetDeviceTokenBean;
import com.lanmerix.soft.route_new.check.BindDevice;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.check.ContentFromUrl;
import com.lanmerix.soft.route_new.check.DBRegisterDevice;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.GetDeviceToken;
import com.lanmerix.soft.route_new.check.UnbindDevice;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;
import com.lanmerix.soft.route_new.loginDevice.LoadRouteBModel;
import com.lanmerix.soft.route_new.loginDevice.LoginWavlinkFragment;
import com.lanmerix.soft.route_new.socketCheck.CloudSetValue;
import com.lanmerix.soft.route_new.socketCheck.GetDeviceList_db;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.AppStyle;
import com.lanmerix.soft.route_new.utils.ClipboardUtils;
import com.lanmerix.soft.route_new.utils.CookieUtil;
import com.lanmerix.soft.route_new.utils.ImageUtils;
import com.lanmerix.soft.route_new.utils.InternetUtil;
import com.lanmerix.soft.route_new.utils.LanguagePager;
import com.lanmerix.soft.route_new.utils.MyCaptureActivity;
import com.lanmerix.soft.route_new.utils.QRCodeUtils;
import com.lanmerix.soft.route_new.utils.RecyclerViewUtils;
import com.lanmerix.soft.route_new.utils.Uuid;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityHolder;
import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;
import com.lanmerix.soft.route_new.utils.view.EditPasswordDialog;
import com.lanmerix.soft.route_new.utils.view.SlidingDeleteView;
import com.lanmerix.soft.route_new.web.RefreshLayout;
import com.lanmerix.soft.route_new.web.WebActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MainFragmentUtils extends BaseFragment {

    /**
     * Message codes for mHandler: handleMessage switches on these to refresh the adapter and stop
     * the spinner, show a toast, recheck the network, or pick which container is visible.
     */
    final int handler_notifyDataSetChanged = 1;
    final int handler_tost = 2;
    final int handler_setNetStatus = 3;
    final int handler_chooseView = 4;
    protected LinearLayoutManager layoutManager;
    protected BaseEntityAdapter adapter;
    @BindView(R.id.device_des_none)
    TextView device_des_none;
    @BindView(R.id.note_tv)
    TextView note_tv;
    @BindView(R.id.note_tv2)
    TextView note_tv2;
    @BindView(R.id.link_tv)
    TextView link_tv;
    @BindView(R.id.deviceList_ll)
    LinearLayout deviceList_ll;
    @BindView(R.id.nodeviceNote_ll)
    LinearLayout nodeviceNote_ll;
    @BindView(R.id.nodeviceNote_rl)
    RelativeLayout nodeviceNote_rl;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.swipe_ly)
    RefreshLayout swipe_ly;
    @BindView(R.id.swipe_rv)
    RefreshLayout swipe_rv;
    /**
     * Recomputed on every toast message from whether the app is in the background; the toast
     * appears only while it is true.
     */
    boolean isShowErr = true;
    /**
     * When true, getErrMsg appends "=" and the raw error text to toast messages; with false, as
     * here, the messages carry no detail.
     */
    boolean isShowdetailErr = false;
    String strLogTag = "MainFragment";
    /**
     * Baseline for the minimum spinner time worked out in handleMessage; while it stays 0 the
     * elapsed time is far above 2000 ms, so the spinner stops with no delay.
     */
    long curtime = 0;
    /**
     * Section list built by getDeviceEntity and handed to the adapter; index 0 is the cloud
     * section, and deleteDevice and unBindDevice remove entries from it directly before reloading.
     */
    ArrayList<BaseEntity.SectionEntity> entityList = new ArrayList<>();
    boolean isReady = false;
    /**
     * Set true when the last load had no liveness data; isAppInit turns false after the first load
     * that had some.
     */
    boolean deviceLives_isNull = false;
    boolean isAppInit = true;
    DeviceEntity deviceEntity;
    /**
     * Request code passed to startActivityForResult in goScan and matched again in
     * onActivityResult.
     */
    final int REQUEST_CODE_SCAN = 0;
    /**
     * Compared with the scan result code in onActivityResult; a result carrying this code is
     * dropped without reading the scanned text.
     */
    final int RESULT_OK = 9;
    /**
     * Held weakly; every use calls get() and expects the activity to still exist.
     */
    protected WeakReference<Activity> mContext;
    Handler mHandler;
    JumpUtils jumpUtils;
    GetDeviceList_db getDeviceList;
    ArrayList<DeviceEntity.DeviceInfo> deviceInfos;
    /**
     * Set true by the first successful device-list load and not reset in this class.
     */
    public boolean setGetDeviceList_onSuccess_ed = false;
    CheckDeviceLiveBean checkDeviceLiveBean;
    List<CheckDeviceLiveBean.ResultBean> deviceLives;
    String mac_lan = "";
    String device_des = "";
    DeviceEntity.DeviceTile cloudDeviceTile, onDeviceTile, offDeviceTile;
    BaseEntity.SectionEntity cloudSection, onSection, offSection, localSection;
    /**
     * Rebuilt on each load by getDeviceEntity; the cloud list ends up holding the online, offline
     * and marker-key devices in that order, and dealShareData searches it by uuid.
     */
    ArrayList<DeviceEntity.DeviceInfo> cloudDeviceInfosList, onDeviceInfosList, offDeviceInfosList, meshgoDeviceInfosList;
    BaseEntity baseEntity;
    ActivityUtil activityUtil;
    String scanDevicePassword;
    String strTemp;
    private RouteCModel wifiDevice;
    LoadRouteBModel loadDeviceMesgo;
    /**
     * Starts true on each load and is cleared when a listed device's mac matches the connected
     * router; getLocalSection uses it with isBund to choose the bound or unbound description.
     */
    boolean isNewWifi = false;
    CheckWifi checkWifi;
    protected GetDeviceTokenBean getDeviceTokenBean;
    /**
     * True when the connected router is of the kind that can be bound to the cloud; only then does
     * getLocalSection replace the description with the bound or unbound text.
     */
    boolean isBund = false;
    String status;
    /**
     * Busy flag shared by loads and network actions: checkDoing sets it, the success and error
     * callbacks clear it, and a rejected checkDoing call also clears it after five seconds.
     */
    boolean doing = false;
    Unbinder unbinder;
    private boolean refreshing = true;
    /**
     * Password used by the latest unBindDevice call, copied from the device entry or from the
     * password dialog.
     */
    String devicePassword;

    /**
     * Must run before any other method here, since all of them use mContext, jumpUtils or
     * mHandler. The Handler is created without a Looper argument, so it runs on the looper of the
     * calling thread; callbacks coming from other threads send messages here so the views are
     * touched on that thread.
     */
    protected void myInitData() {
        mContext = new WeakReference<>(getActivity());
        jumpUtils = new JumpUtils(mContext.get());
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case handler_notifyDataSetChanged://listview更新完成
                        // The adapter may still be null until the subclass assigns it; the spinner
                        // is then handled without refreshing the list.
                        if (adapter != null) {
                            adapter.setData(entityList);
                            adapter.notifyDataSetChanged();
                        }
                        // The refresh spinner stays up at least 2000 ms after curtime. If 500 ms
                        // have passed, elapsed = 500 and the stop is delayed 1500 ms. At 2000 ms or
                        // more, the delay is 0.
                        long elapsed = System.currentTimeMillis() - curtime;
                        long delay = 0;
                        if (elapsed < 2000) {
                            delay = 2000 - elapsed;
                        }

                        // Stops the spinner on the view's thread after the computed delay, and
                        // only if it is still refreshing when the delay ends.
                        swipe_rv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (swipe_rv.isRefreshing()) {
                                    swipe_rv.setLoading(false);
                                }
                            }
                        }, delay);

                        break;
                    case handler_tost://Toast
                        // The message object is tried as a resource id first: text "123" shows
                        // string resource 123, while text such as "timeout" fails to parse and is
                        // shown as it stands.
                        isShowErr = !activityUtil.isRunBackground(mContext.get());
                        if (isShowErr) {
                            String s = msg.obj.toString();
                            try {
                                ToastUtil.showLong(mContext.get(), Integer.parseInt(s), false);
                            } catch (Exception e) {
                                ToastUtil.showLong(mContext.get(), s, false);
                            }
                        }
                        break;
                    case handler_setNetStatus://网络状态判断
                        setNetStatus();
                        break;

                    case handler_chooseView://选择当前显示的界面
                        // The note screen shows only when the list is empty or null and neither
                        // kind of router was detected; any listed device or any detected router
                        // shows the list.
                        if ((deviceInfos == null || deviceInfos.size() == 0) && !DeviceManager.getInstance(mContext.get()).isbSuccessful() && !DeviceManager.getInstance(mContext.get()).isbSuccessfulMeshgo()) {
                            chooseView(false);
                        } else {
                            chooseView(true);
                        }
                        break;
                }
            }
        };

    }

    /**
     * Toggles the two containers so that exactly one of them is visible.
     */
    protected void chooseView(boolean isDeviceList) {
        if (isDeviceList) {
            deviceList_ll.setVisibility(View.VISIBLE);
            nodeviceNote_rl.setVisibility(View.GONE);
        } else {
            deviceList_ll.setVisibility(View.GONE);
            nodeviceNote_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the scanner with its bottom bar hidden; the result returns to onActivityResult under
     * REQUEST_CODE_SCAN.
     */
    protected void goScan() {
        Intent intent = new Intent(mContext.get(), MyCaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(false);
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the scan request are handled; other request codes pass through after
        // the super call.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                return;
            }
            if (data != null) {
                try {
                    // The scanned text arrives in the "codedContent" extra; a null value throws
                    // inside getShareData_do and is caught and printed here.
                    String str = data.getStringExtra("codedContent");

                    /**扫描获取共享设备*/
                    getShareData(str);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Entry point for scanned share text; subclasses can override it and still reach the private
     * worker.
     */
    protected void getShareData(String str) {
        getShareData_do(str);
    }

    private void getShareData_do(String str) {
        // Keeps everything after "shared" plus one separator character. For "abc/shared/XYZ",
        // indexOf gives 4, so the start is 4 + 6 + 1 = 11 and the result is "XYZ". Without
        // "shared", indexOf is -1, the start is 6, and only the first six characters are dropped.
        String url_share = str.substring(str.indexOf("shared") + "shared".length() + 1);
        // The fetch result is read from BaseApplication.getStr(), not from the callback argument;
        // error code "1136" goes with the invalid-URL toast.
        ContentFromUrl contentFromUrl = new ContentFromUrl(mContext.get(), new DataCallBack() {
            @Override
            public void onError(String err) {
                ToastUtil.handToast(mHandler, handler_tost, "1136", R.string.Invalid_url);
            }

            @Override
            public void onSuccess(Object data) {
                String str = BaseApplication.getInstance().getStr();
                try {
                    // Expects an object whose "value" field is the text of a JSON array of
                    // devices, handed to dealShareData; a missing field or bad JSON is only
                    // printed.
                    JSONObject jsobj = new JSONObject(str);
                    String key = (String) jsobj.get("key");
                    key.indexOf(Uuid.getUUid(mContext.get()));
                    String value = (String) jsobj.get("value");
                    JSONArray jsonArray = new JSONArray(value);
                    dealShareData(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, url_share, 1);
        contentFromUrl.check();
    }

    /**
     * Shows one confirm dialog per shared device, so several devices give several stacked dialogs,
     * each adding its own device independently.
     */
    private void dealShareData(JSONArray jsArray) {
        try {
            MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(mContext.get(), User.class);
            JSONObject jsonObject = new JSONObject();
            boolean isExist = false;
            String sql = "";
            for (int i = 0; i < jsArray.length(); i++) {//如果json中有多个设备就有多个对象,遍历出所有的对象
                jsonObject = jsArray.getJSONObject(i);
                isExist = false;
                sql = "";
                // Searches the cloud list from the last load; entries with an empty uuid,
                // including the empty-list entry from getNoneDeviceInfo, are skipped. A match
                // turns into a delete so that the device is stored only once.
                for (int j = 0; j < cloudDeviceInfosList.size(); j++) {
                    DeviceEntity.DeviceInfo deviceInfo = cloudDeviceInfosList.get(j);
                    if (TextUtils.isEmpty(deviceInfo.uuid)) {
                        continue;
                    }
                    if (deviceInfo.uuid.compareTo(jsonObject.getString("device_uuid")) == 0) {
                        sql = "delete from deviceList where uuid='" + escapeSql(deviceInfo.uuid) + "'";
                        isExist = true;
                        break;
                    }
                }
                // Row for the deviceList table: the fields come from the share JSON, while state
                // is set to "online", the icon to 0 and showIcon to true.
                ContentValues values1 = new ContentValues();
                values1.put("uuid", jsonObject.getString("device_uuid"));
                values1.put("mac_lan", jsonObject.getString("mac"));
                values1.put("deviceName", jsonObject.getString("device_name"));
                values1.put("mkey", jsonObject.getString("provision_key"));
                values1.put("seed", jsonObject.getString("provision_seed"));
                values1.put("password", jsonObject.getString("pwd"));
                values1.put("state", "online");
                values1.put("iconId", 0);
                values1.put("showIcon", true);
                LoginWavlinkBean loginWavlinkBean = new LoginWavlinkBean();
                loginWavlinkBean.setDevice_password("devicePassword");
                loginWavlinkBean.setProvision_key(jsonObject.getString("provision_key"));
                loginWavlinkBean.setProvision_seed(jsonObject.getString("provision_seed"));
                loginWavlinkBean.setUuid(jsonObject.getString("device_uuid"));
                loginWavlinkBean.setDevice_name(jsonObject.getString("device_name"));
                loginWavlinkBean.setDevice_mac(jsonObject.getString("mac"));

                // Copied into final locals so that each dialog's listener keeps its own device's
                // match flag and delete statement.
                boolean finalIsExist = isExist;
                String finalSql = sql;
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext.get()).setTitle(R.string.New_device_detected).setMessage(jsonObject.getString("device_name")).setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finalIsExist) {
                            // The old row goes first, so re-adding a device already in the list
                            // replaces it instead of storing a second row.
                            databaseHelper.execSQL(finalSql);
                        }
                        scanDevicePassword = "";
                        databaseHelper.insertValues("deviceList", values1);

                        // Reloads the list, marks the cloud list for saving and empties the
                        // clipboard; cancelling only empties the clipboard.
                        setDatas();
                        DBRegisterDevice.saveCloudDeviceList = true;
                        ClipboardUtils.getInstance(mContext.get()).copy(mContext.get(), "");

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardUtils.getInstance(mContext.get()).copy(mContext.get(), "");
                    }
                });
                builder.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.handToast(mHandler, handler_tost, "319", R.string.load_device_fail);

        }
    }

    /**
     * Binding finishes in the callback, and this method returns true as soon as the request has
     * been started. On success the device's old row is deleted, the cloud list is marked for saving
     * and the clipboard is emptied.
     */
    private boolean bindDevice(LoginWavlinkBean loginWavlinkBean) {
        BindDevice bindDevice = new BindDevice(mContext.get(), loginWavlinkBean, new DataCallBack() {

            @Override
            public void onError(String err) {
                ToastUtil.showLong(mContext.get(), err, false);
            }

            @Override
            public void onSuccess(Object data) {
                MyDatabaseHelper.getInstance(mContext.get(), User.class)
                        .deleteValues("deviceList", "uuid=?", new String[]{loginWavlinkBean.getUuid()});
                DBRegisterDevice.saveCloudDeviceList = true;
                // setDatas goes through checkDoing, so if another action holds the busy flag the
                // reload does not run and the flag is released five seconds later.
                setDatas();
                ClipboardUtils.getInstance(mContext.get()).copy(mContext.get(), "");
                Prefs.with(mContext.get()).writeBoolean("param_saveCloudDeviceList", true);
            }
        });
        bindDevice.check();
        return true;

    }


    /**
     * 检测网络，是否有设备
     */
    protected void checkWifi(int checkType) {
        // Claims the busy flag. Both callbacks clear it before setDatas, because setDatas calls
        // checkDoing itself and would return without loading while the flag is still set.
        if (checkDoing()) {
            return;
        }
        // A single CheckWifi is reused; its check type and callback are overwritten by each
        // caller, so the result goes to the callback set most recently.
        setCheckWifi();
        checkWifi.setCheckType(checkType);
        checkWifi.setDataCallBack(new DataCallBack() {
            @Override
            public void onError(String err) {
                doing = false;
                setDatas();
            }

            @Override
            public void onSuccess(Object data) {
                doing = false;
                setDatas();
            }
        });
        checkWifi.check();
    }

    protected void setCheckWifi() {
        if (checkWifi == null) {
            checkWifi = new CheckWifi(mContext.get());
        }
    }

    /**
     * Claims the busy flag, which the GetDeviceList_db callbacks clear; the network status is
     * checked here directly and once more through the handler.
     */
    protected void setDatas() {
        if (checkDoing()) {
            return;
        }
        setGetDeviceList();
        getDeviceList.check();
        setNetStatus();
        mHandler.sendEmptyMessage(handler_setNetStatus);

    }

    /**
     * With detail on, "404" gives "=404" to append to a toast; with detail off it gives "".
     */
    protected String getErrMsg(String ret) {
        if (isShowdetailErr) {
            return "=" + ret;
        }
        return "";
    }

    /**
     * Created once and reused, so every load reports through the same callbacks.
     */
    private void setGetDeviceList() {
        if (getDeviceList == null) {
            getDeviceList = new GetDeviceList_db(mContext.get(), new DataCallBack() {
                @Override
                public void onError(String err) {
                    setNote(err);

                    doing = false;
                    ToastUtil.handToast(mHandler, handler_tost, "853", mContext.get().getResources().getString(R.string.system_error) + getErrMsg(err));
                    // Any error text containing "401", such as "HTTP 401", finishes the hosting
                    // activity after the toast is queued.
                    if (err.indexOf("401") >= 0) {//凭证过期，关闭当前界面
                        mContext.get().finish();
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    setGetDeviceList_onSuccess(data);

                }
            });
        }
    }

    /**
     * Reads the device list and liveness data from BaseApplication; data is kept only as text in
     * strTemp. The view choice is queued before the sections are built, and the adapter refresh
     * after entityList is replaced, so the adapter receives the new list.
     */
    void setGetDeviceList_onSuccess(Object data) {
        setGetDeviceList_onSuccess_ed = true;
        strTemp = data.toString();
        doing = false;
        deviceInfos = BaseApplication.getInstance().getDeviceInfoList();
        checkDeviceLiveBean = BaseApplication.getInstance().getCheckDeviceLiveBean();
        if (checkDeviceLiveBean == null) {
            deviceLives = null;
        } else {
            deviceLives = checkDeviceLiveBean.getResult();
        }
        mHandler.sendEmptyMessage(handler_chooseView);

        try {
            // Null or empty liveness data means no online or offline split: every device goes
            // straight into the cloud list.
            if (deviceLives == null || deviceLives.size() == 0) {//类似没参数
                //size=0  有值，但无数据
                entityList = getDeviceEntity(deviceInfos, null);
                deviceLives_isNull = true;
            } else {
                entityList = getDeviceEntity(deviceInfos, deviceLives);

                deviceLives_isNull = false;
                isAppInit = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception entityList keeps its previous value, but the refresh message below
            // is still sent so the spinner stops.
            ToastUtil.handToast(mHandler, handler_tost, "853", mContext.get().getResources().getString(R.string.system_error) + e.getMessage());

        }

        mHandler.sendEmptyMessage(handler_notifyDataSetChanged);
        refreshing = false;
    }

    /**
     * First finds the connected router: a RouteCModel gives its mac and the bindable flag; a
     * RouteBModel on the cloud path gives the RouteCModel mac and the bindable flag; another
     * RouteBModel gives its own mac; with no router, mac_lan is empty. It then splits the devices
     * by liveness and returns the cloud section followed by the local section.
     */
    private ArrayList<BaseEntity.SectionEntity> getDeviceEntity(ArrayList<DeviceEntity.DeviceInfo> deviceInfos, List<CheckDeviceLiveBean.ResultBean> deviceLives) {
        isNewWifi = true;
        mac_lan = "";
        if (DeviceManager.getInstance(mContext.get()).isbSuccessful()) {//连接的是RouteCModel设备
            mac_lan = DeviceManager.getInstance(mContext.get()).getRouteCModel().getMac_lan();
            device_des = mContext.get().getResources().getString(R.string.device_des_route);
            isBund = true;
        } else {//不为RouteCModel设备
            if (DeviceManager.getInstance(mContext.get()).isbSuccessfulMeshgo()) {//是RouteBModel 设备
                if (DeviceManager.getInstance(mContext.get()).isbCloudMeshGo()) {//云端MeshGo设备
                    mac_lan = DeviceManager.getInstance(mContext.get()).getRouteCModel().getMac_lan();
                    device_des = mContext.get().getResources().getString(R.string.device_des_route);
                    isBund = true;
                } else {
                    mac_lan = DeviceManager.getInstance(mContext.get()).getRouteBModel().getMac();

                    device_des = mContext.get().getResources().getString(R.string.device_des_meshgo);
                    isBund = false;
                }
            } else {//其它设备
                mac_lan = "";

                device_des = mContext.get().getResources().getString(R.string.device_des_other);
                isBund = false;
            }
        }

        //设置Section
        deviceEntity = new DeviceEntity();
        cloudDeviceTile = new DeviceEntity.DeviceTile(mContext.get().getResources().getString(R.string.cloudDevice), "云端的设备", 2);
        onDeviceTile = new DeviceEntity.DeviceTile(mContext.get().getResources().getString(R.string.online), "在线的设备", 2);
        offDeviceTile = new DeviceEntity.DeviceTile(mContext.get().getResources().getString(R.string.offline), "离线的设备", 2);
        cloudDeviceInfosList = new ArrayList<>();
        onDeviceInfosList = new ArrayList<>();
        offDeviceInfosList = new ArrayList<>();
        meshgoDeviceInfosList = new ArrayList<>();

        {
            cloudDeviceInfosList.clear();
            if (deviceInfos != null) {
                for (DeviceEntity.DeviceInfo deviceInfo : deviceInfos) {//把每个设备根据状态区分开
                    // Devices without a mac are left out of every list, which also means an empty
                    // mac_lan matches nothing below.
                    if (TextUtils.isEmpty(deviceInfo.mac_lan)) {
                        continue;
                    }
                    // The device on the connected router is marked local, renamed to the current
                    // Wi-Fi name unless that name contains "unknown", and clears isNewWifi.
                    if (mac_lan.compareTo(deviceInfo.mac_lan) == 0) {
                        WifiAdmin wifiAdmin = new WifiAdmin(mContext.get());
                        String name = wifiAdmin.getWifiName();
                        if (!name.contains("unknown")) {//排除未知设备的名称
                            deviceInfo.deviceName = name;
                        }
                        deviceInfo.isLocal = true;
                        isNewWifi = false;
                    }
                    // With no liveness data, devices are listed in the order they were loaded.
                    if (deviceLives == null) {
                        cloudDeviceInfosList.add(deviceInfo);
                    } else {
                        // Devices whose mkey contains this marker skip the liveness lookup and go
                        // to their own list.
                        if (deviceInfo.mkey.contains("meshgo")) {
                            meshgoDeviceInfosList.add(deviceInfo);
                        } else {
                            // The first uuid match decides: status "1" is online and any other
                            // value is offline. A device whose uuid is not in the liveness data
                            // lands in no list and is not shown.
                            for (CheckDeviceLiveBean.ResultBean resultBean : deviceLives) {
                                if (deviceInfo.uuid.compareTo(resultBean.getUuid()) == 0) {
                                    if (resultBean.getStatus().equals("1")) {//在线
                                        onDeviceInfosList.add(deviceInfo);
                                    } else {//离线
                                        offDeviceInfosList.add(deviceInfo);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }

        // Joins the lists in order: with 2 online, 1 offline and 1 marker device the cloud list
        // holds 4 entries, online first and marker last.
        cloudDeviceInfosList.addAll(onDeviceInfosList);
        cloudDeviceInfosList.addAll(offDeviceInfosList);
        cloudDeviceInfosList.addAll(meshgoDeviceInfosList);
        if (cloudDeviceInfosList.size() == 0) {
            // An empty cloud section gets one entry of type 0 with only a description, so the
            // section still shows text.
            cloudDeviceInfosList.add(getNoneDeviceInfo());
        }

        cloudSection = new BaseEntity.SectionEntity<>(cloudDeviceTile, cloudDeviceInfosList);
        onSection = new BaseEntity.SectionEntity<>(onDeviceTile, onDeviceInfosList);
        offSection = new BaseEntity.SectionEntity<>(offDeviceTile, offDeviceInfosList);
        // The cloud section is added first, which is why other methods can treat entityList.get(0)
        // as the cloud section.
        baseEntity = deviceEntity.addSectionEntity(cloudSection);
        localSection = getLocalSection();
        if (localSection != null) {
            baseEntity = baseEntity.addSectionEntity(localSection);
        }
        return baseEntity.getAllSectionList();
    }

    /**
     * The entry has no uuid or mac, so the uuid and mac loops in this class skip it.
     */
    private DeviceEntity.DeviceInfo getNoneDeviceInfo() {
        DeviceEntity.DeviceInfo deviceInfo = new DeviceEntity.DeviceInfo();
        deviceInfo.device_des = mContext.get().getResources().getString(R.string.device_des_none2);
        deviceInfo.type = 0;
        return deviceInfo;
    }


    /**
     * Builds a section with one entry for the current connection, carrying the router mac, the
     * Wi-Fi name and the description chosen in getDeviceEntity.
     */
    private BaseEntity.SectionEntity getLocalSection() {
        DeviceEntity.DeviceTile localDeviceTile = new DeviceEntity.DeviceTile(mContext.get().getResources().getString(R.string.localmanagement), "当前连接设备", 1);
        ArrayList<DeviceEntity.DeviceInfo> localList = new ArrayList<>();

        // For bindable routers, no listed device on the connected mac gives the unbound text, and
        // a match gives the bound text.
        if (isBund) {
            if (isNewWifi) {//新的wifi才出现 未绑定到云端的情况
                device_des = mContext.get().getResources().getString(R.string.cloud_unbind);
            } else {
                device_des = mContext.get().getResources().getString(R.string.cloud_binded);
            }
        }
        if (mac_lan == null) {
            mac_lan = "";
        }
        WifiAdmin wifiAdmin = new WifiAdmin(mContext.get());
        String ssid = wifiAdmin.getWifiName();
        if (ssid == null) {
            ssid = "";
        }
        // When no router of either kind was detected, the entry name is "unknown device" whatever
        // the SSID is.
        boolean isGetDeviceIno = DeviceManager.getInstance(mContext.get()).isbSuccessful() || DeviceManager.getInstance(mContext.get()).isbSuccessfulMeshgo();
        if (!isGetDeviceIno) {
            ssid = "unknown device";
        }

        DeviceEntity.DeviceInfo deviceInfo = new DeviceEntity.DeviceInfo("uuid", mac_lan, ssid, "mkey", "seed", "password", "state", 0, 1, false, "https", "language", 1);
        deviceInfo.device_des = device_des;
        localList.add(deviceInfo);
        return new BaseEntity.SectionEntity<>(localDeviceTile, localList);
    }


    /**
     * Test-and-set on the busy flag: it returns false and claims the flag when free. Each busy
     * call starts a thread that clears the flag after 5000 ms; for example, a claim at 0 s and a
     * rejected call at 1 s free the flag at 6 s at the latest, even if the owning callback never
     * returns.
     */
    protected boolean checkDoing() {
        if (doing) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    doing = false;
                }
            }).start();
            return true;
        } else {
            doing = true;
            return false;
        }
    }

    /**
     * The check's error shows the network note in both text views; success hides both.
     */
    protected void setNetStatus() {
        InternetUtil internetUtil = new InternetUtil(getContext());
        internetUtil.checkInternetStatus(new DataCallBack() {
            @Override
            public void onError(String err) {
                setNote(R.string.network_error);
            }

            @Override
            public void onSuccess(Object data) {
                note_tv.setVisibility(View.GONE);
                note_tv2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both note views always show the same text; this overload takes a resource id and the next
     * one takes plain text.
     */
    private void setNote(int id) {
        note_tv.setText(id);
        note_tv.setVisibility(View.VISIBLE);
        note_tv2.setText(id);
        note_tv2.setVisibility(View.VISIBLE);
    }

    private void setNote(String s) {
        note_tv.setText(s);
        note_tv.setVisibility(View.VISIBLE);
        note_tv2.setText(s);
        note_tv2.setVisibility(View.VISIBLE);
    }

    /**
     * The password is written under "devicePassword_" + uuid before the busy check, so it is stored
     * even when this call returns early. The success path writes it there again.
     */
    protected void gotoCloudDevice(DeviceEntity.DeviceInfo deviceInfo, String devicePassword, boolean isNew) {
        Prefs.with(getContext()).write("devicePassword_" + deviceInfo.uuid, devicePassword);
        if (checkDoing()) {
            return;
        }
        // The loading view is dismissed on each callback path below. Check type -1 is used here,
        // while a pull-to-refresh uses 0.
        showLoading();
        setCheckWifi();
        checkWifi.setCheckType(-1);
        checkWifi.setDataCallBack(new DataCallBack() {
            @Override
            public void onError(String err) {//检测网络失败
                dismissLoading();
                ToastUtil.handToast(mHandler, handler_tost, "584", "onError=加载设备" + getErrMsg(err));
                doing = false;
            }

            @Override
            public void onSuccess(Object data) {
                //检测网络成功
                GetDeviceToken getDeviceToken = new GetDeviceToken(mContext.get(), deviceInfo.uuid, new DataCallBack() {
                    @Override
                    public void onError(String err) {
                        dismissLoading();
                        ToastUtil.handToast(mHandler, handler_tost, "534", R.string.login_fail);
                        doing = false;
                        // An error containing "401" or "400" opens the password dialog, and
                        // confirming it calls this method again with the typed password and isNew
                        // set.
                        if (err.indexOf("401") >= 0 || err.indexOf("400") >= 0) { //凭证过期
                            ToastUtil.handToast(mHandler, handler_tost, "539", R.string.input_new_pwd); //设备密码错误

                            setDevicePassword(deviceInfo);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        // The relogin flag is cleared, and the password is stored again under the
                        // same key as before the busy check.
                        Prefs.with(mContext.get()).writeBoolean("param_relogin", false);
                        Prefs.with(mContext.get()).write("devicePassword_" + deviceInfo.uuid, devicePassword);
                        //新的设备密码可用，修改数据库
                        if (isNew) {
                            // Only a password typed into the dialog is written back to the
                            // deviceList row, matched by mac, and kept in scanDevicePassword.
                            String updateSql = "update deviceList set password='" + escapeSql(devicePassword) + "' where mac_lan='" + escapeSql(deviceInfo.mac_lan) + "'";
                            MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(mContext.get(), User.class);
                            databaseHelper.execSQL(updateSql);
                            scanDevicePassword = devicePassword;
                            setDatas();
                        }
                        // getLocale gives values such as "zh-cn" or "en-us"; the lowercasing
                        // leaves them unchanged.
                        String locale = getLocale(mContext.get()).toLowerCase(Locale.getDefault());
                        Bundle bundle = new Bundle();
                        String https = "";
                        if (deviceInfo != null) {
                            https = deviceInfo.https == null ? "http" : (deviceInfo.https);
                        } else {
                            https = "0";
                        }
                        // Only "1" selects https; a null field becomes "http" above, and "0" or
                        // any other value also gives http.
                        https = https.equals("1") ? "https" : "http";
                        getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
                        String cloudUI = getDeviceTokenBean.getAuthResult().getCloudUI();
                        String path = "status";
                        // Built from the scheme, a fixed host and port, an optional cloudUI
                        // segment, "status" and the locale: cloudUI "v2" with locale "de-de" ends
                        // in "/v2/status?locale=de-de", and an empty cloudUI drops its segment.
                        String url = https + "://ui.router-cloud.example:9088/" + (TextUtils.isEmpty(cloudUI) ? "" : (cloudUI + "/")) + path + "?locale=" + locale;
                        // The title is taken before any rename below, so the page opens under the
                        // name the list showed.
                        String title = deviceInfo.deviceName;
                        //保存设备名称
                        if (!TextUtils.isEmpty(getDeviceTokenBean.getAuthResult().getSSID()) && getDeviceTokenBean.getAuthResult().getSSID().compareTo(deviceInfo.deviceName) != 0) {
                            // When the token reports a non-empty SSID that differs from the stored
                            // name, the name is updated in memory and in the deviceList row, and
                            // the cloud list is marked for saving.
                            deviceInfo.deviceName = getDeviceTokenBean.getAuthResult().getSSID();
                            String sql2 = "update deviceList set deviceName='" + escapeSql(deviceInfo.deviceName) + "' where mac_lan='" + escapeSql(deviceInfo.mac_lan) + "'";
                            MyDatabaseHelper databaseHelper2 = MyDatabaseHelper.getInstance(mContext.get(), User.class);
                            databaseHelper2.execSQL(sql2);

                            DBRegisterDevice.saveCloudDeviceList = true;
                            setDatas();
                        }
                        LanguagePager languagePager = new LanguagePager(mContext.get());
                        String appLocale = languagePager.getAppLocaleLanguage(mContext.get());

                        bundle.putString("url", url);
                        bundle.putString("routerName", ActivityUtil.getInstance(mContext.get()).getAppName(mContext.get()));
                        bundle.putString("title", title);
                        bundle.putString("toolBarStyle", "middlelittle");
                        // The stored device token cookie for this URL is removed before the web
                        // page opens.
                        CookieUtil.getInstance(mContext.get()).removeDeviceToken(url);
                        if (AppStyle.isWavlink()) {
                            jumpUtils.startActivity(WebActivity.class, bundle);
                        } else {
                            jumpUtils.startActivity(WebActivity.class, bundle);
                        }


                        doing = false;

                    }
                });
                getDeviceToken.check();
            }
        });
        checkWifi.check();

    }

    /**
     * Confirming retries gotoCloudDevice with the typed text and isNew set; cancelling closes the
     * dialog and does nothing else.
     */
    protected void setDevicePassword(DeviceEntity.DeviceInfo deviceInfo) {
        EditPasswordDialog editDialog = new EditPasswordDialog(mContext.get());
        editDialog.builder().setMsg("").setLable_visible(false).setTitle(R.string.loginpwd_hint)
                .setPositiveButton(getResources().getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String Password = editDialog.getMsg();
                        gotoCloudDevice(deviceInfo, Password, true);

                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * The typed password is put on the device entry before retrying, so a blank entry reopens this
     * dialog, because unBindDevice checks for an empty password first.
     */
    protected void setDevicePasswordForUnbind(DeviceEntity.DeviceInfo deviceInfo, BaseEntityHolder baseEntityHolder) {
        EditPasswordDialog editDialog = new EditPasswordDialog(mContext.get());
        editDialog.builder()
                .setMsg("")
                .setLable_visible(false)
                .setTitle(R.string.loginpwd_hint)
                .setPositiveButton(getResources().getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String Password = editDialog.getMsg();
                        deviceInfo.password = Password;
                        unBindDevice(deviceInfo, baseEntityHolder);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * The system language, lowercased and with "zh" replaced by "cn", is the default for the
     * stored "param_appLang". It is then mapped to a language-region pair: system "zh" gives
     * "zh-cn", stored "tw" gives "zh-tw", and any unlisted value such as "nl" gives "en-us".
     */
    private String getLocale(Context context) {
        String locale = getSystemLocale().getLanguage().toLowerCase().replace("zh", "cn");
        String locale2 = Prefs.with(context).getString("param_appLang", locale);

        if (locale2.compareTo("cn") == 0) {
            locale2 = "zh-cn";
        } else if (locale2.compareTo("tw") == 0) {
            locale2 = "zh-tw";
        } else if (locale2.compareTo("de") == 0) {
            locale2 = "de-de";
        } else if (locale2.compareTo("ru") == 0) {
            locale2 = "ru-ru";
        } else if (locale2.compareTo("fr") == 0) {
            locale2 = "fr-fr";
        } else if (locale2.compareTo("es") == 0) {
            locale2 = "es-es";
        } else if (locale2.compareTo("it") == 0) {
            locale2 = "it-it";
        } else if (locale2.compareTo("pt") == 0) {
            locale2 = "pt-pt";
        } else if (locale2.compareTo("uk") == 0) {
            locale2 = "uk-ua";
        } else if (locale2.compareTo("ja") == 0) {
            locale2 = "ja-jp";
        } else if (locale2.compareTo("ko") == 0) {
            locale2 = "ko-kr";
        } else if (locale2.compareTo("vi") == 0) {
            locale2 = "vi-vi";
        } else if (locale2.compareTo("id") == 0) {
            locale2 = "id-id";
        } else if (locale2.compareTo("th") == 0) {
            locale2 = "th-th";
        } else {
            locale2 = "en-us";
        }

        return locale2;
    }

    /**
     * Reads the device-wide configuration, not the app's own resources; from Android N the first
     * entry of the locale list is used, and before that the single locale.
     */
    private static Locale getSystemLocale() {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        return locale;
    }

    protected void gotoBoundWavlink() {
        wifiDevice = DeviceManager.getInstance(mContext.get()).getRouteCModel();

        String softWare = wifiDevice.getUserInit();
        String https = DeviceManager.getInstance(getContext()).getRouteCModel().getHttps();
        // Only "1" selects https; other values give http.
        https = https.equals("1") ? "https" : "http";
        String tempUrl = https + "://" + DeviceManager.getInstance(getContext()).getRouteCModel().getIp() + "/";

        LanguagePager languagePager = new LanguagePager(mContext.get());
        String appLocale = languagePager.getAppLocaleLanguage(mContext.get());


        String url = tempUrl + "?lang=" + appLocale.toUpperCase();

        if (softWare.compareTo("10") == 0) {
            CookieUtil.getInstance(mContext.get()).removeDeviceToken(url);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", getResources().getString(R.string.wizard));
            bundle.putString("toolBarStyle", "middlelittle");
            jumpUtils.startActivity(WebActivity.class, bundle);
            return;
        } else if (softWare.compareTo("11") == 0) {
            CookieUtil.getInstance(mContext.get()).removeDeviceToken(url);

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", getResources().getString(R.string.wizard));
            bundle.putString("toolBarStyle", "middlelittle");
            jumpUtils.startActivity(WebActivity.class, bundle);
            return;
        } else if (softWare.compareTo("12") == 0) {//绑定界面
            jumpUtils.startActivityWithString(BindDeviceActivity.class, "newDevice");
            return;
        }
    }

    /**
     * Claims the busy flag and sends one key/value record to the cloud. On success it reads the
     * first element of "cloudSetValue", takes its shared_url, and shows a sheet with a copy item
     * and a QR image item; the loading view and busy flag are cleared even when that JSON fails.
     */
    protected void shareDevice(BaseEntityHolder baseEntityHolder, final DeviceEntity.DeviceInfo deviceInfo) {
        if (checkDoing()) {
            return;
        }
        showLoading();
        CloudSetValue cloudSetValue = new CloudSetValue(mContext.get(), new DataCallBack() {
            @Override
            public void onError(String err) {
                ToastUtil.handToast(mHandler, handler_tost, "622", "cloudsetValue onError" + getErrMsg(err));
                dismissLoading();
                doing = false;
            }

            @Override
            public void onSuccess(Object data) {
                ((SlidingDeleteView) baseEntityHolder.getView(R.id.slidingview)).setDeleteViewGone();
                // The row's slide-out delete view is closed before the share sheet opens.
                try {
                    String str = BaseApplication.getInstance().getStr();
                    JSONObject jsonObject = new JSONObject(str);
                    JSONArray jsonArray = jsonObject.getJSONArray("cloudSetValue");
                    final JSONObject resultObject = (JSONObject) jsonArray.get(0);

                    final String shared_url = resultObject.getString("shared_url");

                    String title_text = mContext.get().getResources().getString(R.string.ShareDevice) + deviceInfo.deviceName;
                    final Bitmap bitmap = QRCodeUtils.getInstance().createQRCodeBitmap(shared_url);
                    // The sheet list holds a single item, the copy-address label; tapping it
                    // copies shared_url to the clipboard.
                    ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("name", shared_url);
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("name", mContext.get().getResources().getString(R.string.copyAddress));
                    list.add(map2);

                    new ActionSheetDialog(mContext.get()).builder()
                            .addSheetItem(list, ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            ClipboardUtils.getInstance(mContext.get()).copy(mContext.get(), shared_url);
                                            ToastUtil.handToast(mHandler, handler_tost, "685", R.string.ShareDevicePeriod);
                                        }
                                    }).addSheetItem_img(0, bitmap, R.color.white, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            ImageUtils.getInstance(mContext.get()).shareImg(mContext.get(), bitmap);

                            ToastUtil.handToast(mHandler, handler_tost, "685", R.string.ShareDevicePeriod);
                        }
                    })
                            .setCancelable(true)
                            .setTitle(title_text)
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
                doing = false;


            }
        });
        JSONArray array = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            // The key joins this app's UUID and the device mac with "&"; the value is the JSON
            // text from getshared; the limit field is sent as 10 with its unit set by the service.
            jsonObject.put("key", Uuid.getUUid(mContext.get()) + "&" + deviceInfo.mac_lan);
            jsonObject.put("value", getshared(deviceInfo));
            jsonObject.put("shared", 1);
            jsonObject.put("shared_timelimit", 10);
            array.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters are set after the callback is created and before check() starts the
        // request.
        cloudSetValue.setJsonParam(array);
        cloudSetValue.check();


    }

    /**
     * Returns the text of a one-element JSON array. dealShareData reads device_uuid, mac,
     * device_name, provision_key, provision_seed and pwd from this same layout, so these names
     * must stay in step; pwd is sent empty, so a device added from a share stores an empty
     * password.
     */
    private String getshared(DeviceEntity.DeviceInfo deviceInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_key", "");
            jsonObject.put("device_name", deviceInfo.deviceName);
            jsonObject.put("device_uuid", deviceInfo.uuid);
            jsonObject.put("macLan", deviceInfo.mac_lan);
            jsonObject.put("deviceId", deviceInfo.mkey);

            jsonObject.put("service_code", "");
            jsonObject.put("user_key", "");
            jsonObject.put("accountID", "");
            jsonObject.put("isOnline", true);
            jsonObject.put("userName", "");
            jsonObject.put("imgUrl", "");
            jsonObject.put("pwd", "");
            jsonObject.put("provision_key", deviceInfo.mkey);
            jsonObject.put("provision_seed", deviceInfo.seed);
            jsonObject.put("mac", deviceInfo.mac_lan);
            jsonObject.put("isNewDevice", false);
            jsonObject.put("isLocal", false);
            jsonObject.put("isBind", false);
            jsonObject.put("isManagedDevice", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        return jsonArray.toString();
    }

    /**
     * Saves the bitmap to the gallery under "shared_url", then broadcasts a media scan for the
     * returned URI so the gallery lists it.
     */
    private void saveImage(Bitmap bitmap) {
        Uri bitmapDaoUri = null;
        bitmapDaoUri = ImageUtils.getInstance(mContext.get()).saveImageToGallery(mContext.get(), bitmap, "shared_url");
        // 通知图库更新
        mContext.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, bitmapDaoUri));

    }


    /**
     * A new device opens its init URL when isInit is true and its home URL otherwise; any other
     * device opens the set-password URL; every case uses the "rightlittle" style.
     */
    protected void loginRouteCModel() {
        LoginWavlinkFragment loginWavlinkFragment = LoginWavlinkFragment.newInstance(mContext.get());

        boolean bNewDevice = DeviceManager.getInstance(mContext.get()).isNewDevice();
        if (bNewDevice) {//新设备
            boolean isInit = DeviceManager.getInstance(mContext.get()).getRouteBModel().isInit();
            if (isInit) {
                loginWavlinkFragment.jumpToWeb(DeviceManager.getInstance(mContext.get()).getRouteBModel().getInitUrl(), "rightlittle");
            } else {
                loginWavlinkFragment.jumpToWeb(DeviceManager.getInstance(mContext.get()).getRouteBModel().getHomeUrl(), "rightlittle");
            }

        } else {//路由器设备
            loginWavlinkFragment.jumpToWeb(DeviceManager.getInstance(mContext.get()).getRouteBModel().getSetPwd(), "rightlittle");
        }
    }

    /**
     * If a RouteBModel is already detected, it jumps straight to login. Otherwise it runs the
     * load, stores the result flag and model in DeviceManager, and jumps only when both the flag
     * is true and the model is non-null; the RouteCModel callback is ignored.
     */
    protected void preLoginWavlink2() {

        if (DeviceManager.getInstance(mContext.get()).isbSuccessfulMeshgo()) {
            activityUtil.jumpToLoginWavlink(strLogTag, null);
            return;
        }
        if (loadDeviceMesgo == null) {
            loadDeviceMesgo = new LoadRouteBModel(mContext.get());
        }
        loadDeviceMesgo.StartCheck(new CallCheckBack() {
            @Override
            public void ShowStatus(boolean bSuccessful, RouteBModel wifiDeviceMeshgo) {
                DeviceManager.getInstance(mContext.get()).setbSuccessfulMeshgo(bSuccessful);
                DeviceManager.getInstance(mContext.get()).setRouteBModel(wifiDeviceMeshgo);
                if (bSuccessful && wifiDeviceMeshgo != null) {
                    activityUtil.jumpToLoginWavlink(strLogTag, null);
                }
            }

            @Override
            public void ShowStatus(boolean bSuccessful, RouteCModel wifiDeviceMeshgo) {

            }
        });
    }

    /**
     * Without a stored password only the password dialog opens, and confirming it starts the
     * unbind. On success the device is removed from section 0, the cloud section, and the list is
     * reloaded. On error the password dialog opens again, and confirming it starts another unbind.
     */
    private void unBindDevice(final DeviceEntity.DeviceInfo deviceInfo, final BaseEntityHolder baseEntityHolder) {
        // Stored on the field so that the retry from the password dialog and the request below use
        // the same value.
        devicePassword = deviceInfo.password;
        if (TextUtils.isEmpty(devicePassword)) {
            setDevicePasswordForUnbind(deviceInfo, baseEntityHolder);
            return;
        }
        UnbindDevice unbindDevice = new UnbindDevice(mContext.get(), deviceInfo, new DataCallBack() {

            @Override
            public void onError(String err) {
                ToastUtil.showLong(mContext.get(), err, false);
                setDevicePasswordForUnbind(deviceInfo, baseEntityHolder);
            }

            @Override
            public void onSuccess(Object data) {
                ((SlidingDeleteView) baseEntityHolder.getView(R.id.slidingview)).setDeleteViewGone();
                // Removed from the cloud section by equality and shown at once; setDatas then
                // reloads the full list if the busy flag is free.
                entityList.get(0).getTagInfoList().remove(deviceInfo);
                adapter.notifyDataSetChanged();
                setDatas();
            }
        });
        unbindDevice.setDevice_password(devicePassword);
        unbindDevice.check();
    }

    /**
     * With no network, it shows the error note and returns false without touching the list.
     * Otherwise it marks the cloud list for saving and starts the unbind; true means the unbind
     * started, not that it finished.
     */
    protected boolean deleteDevice_user(DeviceEntity.DeviceInfo deviceInfo, BaseEntityHolder baseEntityHolder) {
        if (!WifiConnect.getInstance().isNetworkConnected(mContext.get())) {
            String strError = mContext.get().getResources().getString(R.string.network_error);
            note_tv.setText(strError);
            note_tv.setVisibility(View.VISIBLE);
            note_tv2.setText(strError);
            note_tv2.setVisibility(View.VISIBLE);
            return false;
        }
        DBRegisterDevice.saveCloudDeviceList = true;
        Prefs.with(mContext.get()).writeBoolean("param_saveCloudDeviceList", true);
        unBindDevice(deviceInfo, baseEntityHolder);
        return true;
    }

    /**
     * Removes the device only from the local deviceList table, with no cloud request; the row's
     * slide view is closed and the cloud section updated before the reload.
     */
    protected boolean deleteDevice(DeviceEntity.DeviceInfo deviceInfo, BaseEntityHolder baseEntityHolder) {

        if (!WifiConnect.getInstance().isNetworkConnected(mContext.get())) {
            String strError = mContext.get().getResources().getString(R.string.network_error);
            note_tv.setText(strError);
            note_tv.setVisibility(View.VISIBLE);
            note_tv2.setText(strError);
            note_tv2.setVisibility(View.VISIBLE);
            return false;
        }
        DBRegisterDevice.saveCloudDeviceList = true;
        Prefs.with(mContext.get()).writeBoolean("param_saveCloudDeviceList", true);
        String sql = "delete from deviceList where uuid='" + escapeSql(deviceInfo.uuid) + "'";
        MyDatabaseHelper databaseHelper = MyDatabaseHelper.getInstance(mContext.get(), User.class);
        databaseHelper.execSQL(sql);
        ((SlidingDeleteView) baseEntityHolder.getView(R.id.slidingview)).setDeleteViewGone();
        entityList.get(0).getTagInfoList().remove(deviceInfo);
        adapter.notifyDataSetChanged();
        setDatas();
        return true;
    }

    /**
     * Also stores the status in the status field. Empty, "0" and "-1" count as offline; any other
     * value, such as "1", counts as online.
     */
    protected boolean isOnlineDevice(String uuid) {
        status = getDeviceStatus(uuid);
        if (TextUtils.isEmpty(status)) {
            return false;
        } else {
            if (status.equals("0") || status.equals("-1")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns the status of the first liveness entry with the same uuid.
     */
    private String getDeviceStatus(String uuid) {//设备状态:
        // -1是未在服务器中找到的设备
        //1是在线设备
        //0是离线设备
        if (TextUtils.isEmpty(uuid)) {
            return "-1";
        }
        if (deviceLives == null) {
            return "-1";
        }
        for (CheckDeviceLiveBean.ResultBean resultBean : deviceLives) {
            if (uuid.compareTo(resultBean.getUuid()) == 0) {
                return resultBean.getStatus();
            }
        }
        return "-1";
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside the SQL string literal: it's becomes it''s,
        // and null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Looks for devices in the old local store. If there are any, it asks before binding each one
     * to the cloud account. Each row is deleted once its device is bound (see bindDevice), so a
     * device whose bind fails stays.
     */
    public void checkOldData() {
        DBRegisterDevice dbRegisterDevice = new DBRegisterDevice(mContext.get(), new DataCallBack() {
            @Override
            public void onError(String err) {

            }

            @Override
            public void onSuccess(Object data) {
                // The old-store lookup leaves its list in BaseApplication; an empty list ends here
                // without a dialog, and a lookup error is ignored.
                final ArrayList<DeviceEntity.DeviceInfo> deviceInfoList = BaseApplication.getInstance().getDeviceInfoList();
                int listsize = deviceInfoList.size();
                if (listsize <= 0) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext.get()).setTitle(R.string.warm_prompt).setMessage(R.string.prompt_getOldDeviceData).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts one bind request per device, all at once; each success reloads
                        // the list, so later reloads may be skipped while the busy flag is held.
                        for (DeviceEntity.DeviceInfo deviceInfo : deviceInfoList) {
                            LoginWavlinkBean loginWavlinkBean = new LoginWavlinkBean();
                            loginWavlinkBean.setUuid(deviceInfo.uuid);
                            loginWavlinkBean.setProvision_key(deviceInfo.mkey);
                            loginWavlinkBean.setProvision_seed(deviceInfo.seed);
                            loginWavlinkBean.setDevice_password(deviceInfo.password);
                            loginWavlinkBean.setDevice_name(deviceInfo.deviceName);
                            loginWavlinkBean.setDevice_mac(deviceInfo.mac_lan);
                            bindDevice(loginWavlinkBean);
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only shows a toast; the old rows stay and are found again on
                        // the next check.
                        ToastUtil.showLong(mContext.get(), R.string.cancel, false);

                    }
                });
                builder.show();

            }
        }, "deviceUID");
        dbRegisterDevice.check();
    }

    /**
     * Pull-to-refresh handler: it marks refreshing, reruns the network check with type 0, which
     * reloads the list in both callbacks, and re-enables load-more. The load-more callback does
     * nothing.
     */
    final RecyclerViewUtils.LoadingListener loadingListener = new RecyclerViewUtils.LoadingListener() {

        @Override
        public boolean onRefresh() {
            refreshing = true;
            checkWifi(0);
            recyclerView.setLoadingMoreEnabled(true);
            return false;
        }

        @Override
        public void onCheck() {
        }

        @Override
        public boolean onLoadMore() {
            return false;
        }


    };

}
