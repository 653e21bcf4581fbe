/*
 * Start-up screen that asks for location and storage permissions, then runs one CheckWifi pass and
 * opens MainActivity when that pass ends or after five seconds, whichever comes first. Control
 * runs from initData to getWifiSSid, then through the permission dialog or the system request, and
 * on to initData1 and initData2. initData2 starts the check, registers an idle
 * NetworkConnectChangedReceiver and subscribes to EventBus. Several paths reach initData1, so
 * isCheckWifi and jumpToMained make the check and the jump happen once each.
 */
package com.lanmerix.soft.route_new;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.alexbykov.nopermission.PermissionHelper;

public class SplashActivity extends BaseActivity {
    CheckWifi checkWifi;
    Activity mActivity;
    PermissionHelper permissionHelper;
    MAlertDialog mPermissionDialog;
    private final int mRequestCode = 100;
    private boolean hasPermissionDismiss = false;
    String mPackName = "com.huawei.sampleuser.weixinasr";
    NetworkConnectChangedReceiver networkConnectChangedReceiver;
    @Override
    public void initView() {
    }

    Handler handler = new Handler();
    String strLogTag ="SplashActivity";
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            jumpToMain();
        }
    };
    /**
     * Set on the first call, so the check callback and the five-second timer cannot both start
     * MainActivity.
     */
    boolean jumpToMained =false;
    private void jumpToMain() {
        if(jumpToMained)return;
        jumpToMained=true;
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        // If getWifiSSid was handed another activity, stop after starting MainActivity. The
        // receiver and EventBus setup exist only for this screen.
        if (!(mActivity instanceof SplashActivity)) return;
        // The receiver stays idle until onDestroy unregisters it.
        networkConnectChangedReceiver.setReadReceive(false);
        finish();
    }

    @Override
    public void initData() {
        mActivity = this;
        ActivityUtil.getInstance(this).sysInitialize();
        getWifiSSid(mActivity);
    }

    private void initData1() {
        initData2();
    }

    private void initData2() {
        // 0 is NetworkConnectChangedReceiver.request_all.
        checkWifi(0);

        if (!(mActivity instanceof SplashActivity)) return;
        initReceiver();
        EventBus.getDefault().register(mActivity);
        // Fallback: if the check has not ended within 5000 ms, go to MainActivity anyway.
        // jumpToMained drops whichever call comes second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToMain();
            }
        },5000);
    }

    public void getWifiSSid(Activity activity) {
        ActivityUtil.getInstance(mActivity).sysInitialize();
        mActivity = activity;
        // permissionPrompt[i] must describe permissions_need[i], so the resource array needs at
        // least two entries in the same order.
        String permissionPrompt[] = getResources().getStringArray(R.array.sp_permissionPrompt);
        String permissions_need[] = new String[]{"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        List<String> permissions = new ArrayList<>();
        String strDenied = "";
        for (int i = 0; i < permissions_need.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions_need[i]) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permissions_need[i]);
                strDenied = strDenied + permissionPrompt[i] + "\n";
            }
        }
        // Example: if both permissions are missing, strDenied is "A\nB\n" and substring drops the
        // last newline. It is never empty here, because each missing permission appended a line.
        if (permissions.size() > 0) {
            MAlertDialog.show(mActivity, null, strDenied.substring(0, strDenied.length() - 1),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Requests both permissions, not only the missing ones. The answer
                            // arrives in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(mActivity,
                                    permissions_need, mRequestCode);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second button skips the request and continues start-up without
                            // the permissions.
                            initData1();
                        }
                    });
            return;
        }
        initData1();
    }

    private void onSuccess() {
        LogUtil.i(strLogTag, "WIFISSID=WIFISSID");
        initData1();
    }

    private void onDenied() {
        LogUtil.i(strLogTag, "权限被拒绝，9.0系统无法获取SSID");
        ToastUtil.showLong(mActivity, R.string.permissionHelper_Denied, false);
        initData1();
    }

    private void onNeverAskAgain() {
        LogUtil.i(strLogTag, "权限被拒绝，9.0系统无法获取SSID,下次不会在询问了");
        ToastUtil.showLong(mActivity, R.string.permissionHelper_NeverAskAgain, false);
        initData1();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case mRequestCode: {
                // One denied entry is enough to send the user to the settings dialog.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hasPermissionDismiss = true;//有权限没有通过
                    }
                }

                if (hasPermissionDismiss) {//如果有权限没有被允许
                    showPermissionDialog();
                } else {
                    initData1();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Built once and reused. It is not cancelable, so the user must press the button.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new MAlertDialog(this)
                    .builder()
                    .setMsg(R.string.prompt_Manual_awarded)
                    .setPositiveButton(R.string.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelPermissionDialog();

                            // Opens this app's details page in system settings and continues
                            // start-up right away, without waiting for the user to return.
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                            initData1();
                        }
                    });
            mPermissionDialog.setCancelable(false);
            mPermissionDialog.show();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {
        // Only makes the dialog cancelable; it does not dismiss it.
        mPermissionDialog.setCancelable(true);
    }

    boolean isCheckWifi=false;
    /**
     * Runs at most once per activity instance, and the CheckWifi object is created once and
     * reused.
     */
    private void checkWifi(int checkType) {
        if(isCheckWifi) return;
        isCheckWifi=true;
        if (checkWifi == null) checkWifi = new CheckWifi(mActivity);
        checkWifi.setCheckType(checkType);
        checkWifi.setDataCallBack(new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                jumpToMain();
            }

            @Override
            public void onError(String errMsg) {
                setWifi();
            }
        });
        checkWifi.check();
    }

    /**
     * A failed check also leads to MainActivity.
     */
    private void setWifi() {
        jumpToMain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the static ActivityUtil.jumpToSwitch and the receiver's shared
        // request_type.
        ActivityUtil.jumpToSwitch = -1;
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_all;
    }

    @Override
    protected void onDestroy() {
        // The receiver and EventBus were set up only for this screen in initData2, so teardown
        // follows the same guard.
        if (!(mActivity instanceof SplashActivity)) return;
        if (networkConnectChangedReceiver != null)
            mActivity.unregisterReceiver(networkConnectChangedReceiver);
        EventBus.getDefault().unregister(mActivity);
        if (runnable != null) {
            super.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Network state events are not acted upon on the splash screen.
    }

    private void initReceiver() {
        // Registered idle: readyReceive is false, so onReceive returns at once while this screen
        // is shown.
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver(strLogTag);
        networkConnectChangedReceiver.setReadReceive(false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(networkConnectChangedReceiver, intentFilter);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_splash;
    }
}
