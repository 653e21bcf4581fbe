/*
 * Context-bound helpers shared by the app's screens. They cover Spinner setup and lookup driven by
 * string-array resources whose entries read "key,label", "1"/"0" switch values, guarded navigation
 * to other screens, system checks for location and foreground state, session reset routines, a
 * time-zone picker, and mapping of error codes to text. The context is held weakly, so each call
 * that reads mContext.get() needs the context to still exist. The navigation methods share one
 * static code, jumpToSwitch, across all instances, so a code set by one instance also blocks the
 * matching jump from any other.
 */
package com.lanmerix.soft.route_new.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginMeshgoActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginWavlinkActivity;
import com.lanmerix.soft.route_new.wifiSetting.view.WifiSettingActivity;
import com.lanmerix.soft.route_new.wizard.SelectProductController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityUtil {
    /**
     * Holds the code of the last guarded jump: 1 for Wi-Fi setup, 3 for the main screen, 7 for
     * system Wi-Fi settings. The bind, login and product methods only compare against their own
     * codes 4, 5, 6 and 8 and never set the value. It stays at its last code until other code
     * changes it.
     */
    public static int jumpToSwitch = -1;// 防止重复跳转；1：setWifi页面
    JumpUtils jumpUtils;
    private WeakReference<Context> mContext;
    private static ActivityUtil instance;

    /**
     * Builds a new instance on every call and stores it in the static field, replacing the
     * previous one rather than reusing it.
     */
    public static <T extends Context> ActivityUtil getInstance(final T pContext) {
        return instance = new ActivityUtil(pContext);
    }

    public ActivityUtil(Context context) {
        mContext = new WeakReference<>(context);
        jumpUtils = new JumpUtils(mContext.get());
    }

    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string when the package is not found.
            return "";
        }
        return packageInfo.versionName;
    }

    /**
     * 设置Spinner值
     *
     * @param spinner
     * @param array_id
     */
    public void setSpinnerFromResources(Spinner spinner, int array_id) {
        // Each array item is split on commas: part 0 is the stored key and part 1 the label shown.
        // For example "1,On" appears as "On" and is stored as "1". The adapter lists labels in
        // array order.
        String[] str = mContext.get().getResources().getStringArray(array_id);
        List<String[]> list = getStringArrayList(str);
        List<String> listTmp = getStringList(list);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext.get(), android.R.layout.simple_spinner_item, listTmp);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
    }

    /*
     * 获取Spinner选中值
     * */
    public String getSpinnerSelectItem(Spinner spinner, int array_id) {
        String strValue = "";
        String str[] = mContext.get().getResources().getStringArray(array_id);
        List<String[]> list = getStringArrayList(str);
        // Matches the selected label against part 1 of each entry and returns that entry's key, or
        // null when no label matches.
        strValue = (String) spinner.getSelectedItem();
        for (int i = 0; i < list.size(); i++) {
            String str2[] = list.get(i);
            if (strValue.compareTo(str2[1]) == 0) {
                return str2[0];
            }
        }
        return null;
    }

    /*
 * 获取ArrayList对应的key
 * */
    public String getArraySelectItem(int array_id, String value) {
        String str[] = mContext.get().getResources().getStringArray(array_id);
        List<String[]> list = getStringArrayList(str);
        for (int i = 0; i < list.size(); i++) {
            String str2[] = list.get(i);
            if (value.compareTo(str2[1]) == 0) {
                return str2[0];
            }
        }
        return null;
    }

    /*
        * 设置Spinner值
        * */
    public void setSpinnerSelectItem(Spinner spinner, int array_id, String key) {
        String str[] = mContext.get().getResources().getStringArray(array_id);
        List<String[]> list = getStringArrayList(str);
        List<String> listTmp = getStringList(list);
        for (int i = 0; i < list.size(); i++) {
            str = list.get(i);
            if (key.compareTo(str[0]) == 0) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    private List<String[]> getStringArrayList(String[] value) {
        List<String[]> list = new ArrayList<String[]>();
        for (int i = 0; i < value.length; i++) {
            String itemlist[] = value[i].split(",");
            list.add(itemlist);
        }
        return list;
    }

    private List<String> getStringList(List<String[]> value) {
        List<String> list = new ArrayList<String>();
        for (String[] str : value) {
            list.add(str[1]);
        }
        return list;
    }

    public void setSwitchValue(Switch switchObj, String value) {
        // Only the exact string "1" checks the switch; any other value, such as "0" or "",
        // unchecks it. getSwitchValue writes the same encoding back.
        if (value.compareTo("1") == 0) {
            switchObj.setChecked(true);
        } else {
            switchObj.setChecked(false);
        }
    }

    public String getSwitchValue(Switch switchObj) {
        if (switchObj.isChecked()) {
            return "1";
        } else {
            return "0";
        }
    }

    // 返回appFrom,返回值：ios,android
    public String getWcloud_App_Type(WebView webView) {
        String platForm = "android";
        WebSettings webSetting = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        String platForm_ua = webSetting.getUserAgentString();
        Log.i("TAG", "User Agent:" + platForm_ua);
        if ("wcloud_app_ios".equals(platForm_ua)) {
            platForm = "ios";
        }
        return platForm;
    }

    /*
   * 跳转到Wi-Fi设置界面
   * */
    private void setWifi(Context context) {
        // HONEYCOMB is API 11. From there the public Wi-Fi settings action is used. Below it the
        // settings app's Wi-Fi screen is named directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// api-level >= 11
            // WIFI设置界面
            Intent Intent_WifiSettings = new Intent(
                    Settings.ACTION_WIFI_SETTINGS);
            context.
                    startActivity(Intent_WifiSettings);
        } else {
            Intent i = new Intent();
            i.setClassName("com.android.settings",
                    "com.android.settings.wifi.WifiSettings");
            context.startActivity(i);
        }
    }

    public boolean jumpToSetWifi(String title) {
        LogUtil.i("jumpToSetWifi=", title + jumpToSwitch);
        // Blocks a second jump while the code is already 1, for example a repeated tap. The code
        // is set before the screen starts.
        if (jumpToSwitch == 1) {
            LogUtil.i("jumpToSetWifi=", "重复跳");
            return false;
        }
        jumpToSwitch = 1;
        jumpUtils.startActivity(WifiSettingActivity.class);
        return true;
    }

    public boolean jumpToMainActivity(String title) {
        LogUtil.i("jumpToMainActivity=", title + jumpToSwitch);
        if (jumpToSwitch == 3) {
            LogUtil.i("jumpToMainActivity=", "重复跳");
            return false;
        }
        jumpToSwitch = 3;
        jumpUtils.startActivity(MainActivity.class);
        return true;
    }

    public boolean jumpToBindDeviceActivity(String title, Bundle bundle) {
        LogUtil.i("jumpToLoginActivity=", title + jumpToSwitch);
        if (jumpToSwitch == 4) {
            LogUtil.i("jumpToBindDeviceActivity=", "重复跳");
            return false;
        }
        // With no bundle the screen starts without extras; otherwise the bundle is passed along.
        if (bundle == null) {
            jumpUtils.startActivity(BindDeviceActivity.class);
        } else {
            jumpUtils.startActivity(BindDeviceActivity.class, bundle);
        }
        return true;
    }

    public void jumpToLoginWavlink(String title, Bundle bundle) {
        LogUtil.i("jumpToLogin=", title + jumpToSwitch);
        if (jumpToSwitch == 5) {
            return;
        }
        if (bundle == null) {
            jumpUtils.startActivity(LoginWavlinkActivity.class);
        } else {
            jumpUtils.startActivity(LoginWavlinkActivity.class, bundle);
        }
    }

    public void jumpToLoginMeshgo(String title, Bundle bundle) {
        LogUtil.i("jumpToLogin=", title + jumpToSwitch);
        if (jumpToSwitch == 6) {
            return;
        }
        if (bundle == null) {
            jumpUtils.startActivity(com.lanmerix.soft.route_new.loginDevice.LoginMeshgoActivity.class);
        } else {
            jumpUtils.startActivity(LoginMeshgoActivity.class, bundle);
        }
    }

    public void jumpToSelectProductController(String title, Bundle bundle) {
        LogUtil.i("jumpToLogin=", title + jumpToSwitch);
        if (jumpToSwitch == 8) {
            return;
        }
        if (bundle == null) {
            jumpUtils.startActivity(SelectProductController.class);
        } else {
            jumpUtils.startActivity(SelectProductController.class, bundle);
        }
    }

    // 跳转到系统设置界面
    public boolean setWifi(String title) {
        // Same settings launch as the private setWifi(Context), but guarded by code 7 and started
        // from the held context.
        LogUtil.i("setWifi=", title + jumpToSwitch);
        if (jumpToSwitch == 7) {
            LogUtil.i("setWifi=", "重复跳");
            return false;
        }
        jumpToSwitch = 7;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// api-level >= 11
            // WIFI设置界面
            Intent Intent_WifiSettings = new Intent(
                    Settings.ACTION_WIFI_SETTINGS);
            mContext.get().startActivity(Intent_WifiSettings);
        } else {
            Intent i = new Intent();
            i.setClassName("com.android.settings",
                    "com.android.settings.wifi.WifiSettings");
            mContext.get().startActivity(i);
        }
        return true;
    }

    /**
     * 检测定位功能是否开启
     */
    public boolean isLocationEnabled() {
        // From API 19 the location mode setting decides: any mode other than off counts as
        // enabled, and a missing setting counts as disabled. Earlier versions count location as on
        // when the allowed-providers list is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(mContext.get().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(mContext.get().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 判断APP是否运行在后台
     *
     * @return true：在后台
     */
    public boolean isRunBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Starts as true. It becomes false only when this package is found among foreground
        // processes, or among the top task on older versions.
        boolean isInBackend = true;
        // KITKAT_WATCH is API 20, so API 21 and above scan the running processes for one at
        // foreground importance that lists this package. Older versions ask for the single top
        // task instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                //前台程序
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activePkgs = appProcess.pkgList;//获得运行在前台的程序列表
                    //看自己的程序是否在此列表中
                    for (String activePkg : activePkgs) {
                        if (activePkg.equals(context.getPackageName())) {
                            isInBackend = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
            if (taskInfos.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isInBackend = false;
            }
        }
        return isInBackend;
    }

    /**
     * 设置editTextCursor的位置
     *
     * @param editText
     * @param selection editTextCursor的位置
     */
    public void setCursorPosition(EditText editText, int selection) {
        // A selection of 0 puts the cursor at the end, so for "abc" it goes to 3. Any other value
        // is used as the position.
        if (selection == 0) {
            editText.setSelection(editText.length());
        } else {
            editText.setSelection(selection);
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    // 退出登录
    public void logout() {
        // Clears cached data, resets the Wi-Fi check with type 0, clears stored user info, drops
        // the application's login bean, and then returns to the main screen.
        CacheManager.clearAllCache(mContext.get());
        CheckWifi wifi = new CheckWifi(mContext.get());
        wifi.setCheckType(0);
        wifi.intiData();
        new UserInfoForApp(mContext.get()).clear();
        BaseApplication.getInstance().setLoginBean(null);
        jumpUtils.startActivity(MainActivity.class);
    }

    // 未连接路由创建管理员用户
    public void sysInitialize() {
        // Marks no user as logged in before clearing the cache and resetting the Wi-Fi check, as
        // logout does but without clearing user info or navigating.
        Prefs.with(mContext.get()).writeBoolean("param_loginUser", false);
        CacheManager.clearAllCache(mContext.get());
        CheckWifi wifi = new CheckWifi(mContext.get());
        wifi.setCheckType(0);
        wifi.intiData();
    }

    // 已连接路由，用户刷新
    public void initiaForUserManage() {
        Prefs.with(mContext.get()).writeBoolean("param_loginUser", true);
        CacheManager.clearAllCache(mContext.get());
        CheckWifi wifi = new CheckWifi(mContext.get());
        wifi.setCheckType(-1);
        // Both callbacks are empty, so the handshake's result is not acted on here.
        wifi.checkHandshake_forUser(new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onError(String errCode) {
            }
        });
    }

    // 获取区号
    public String getCountryId(String countryId) {
        // Adds a separator only to a non-empty code, so "86" becomes "86-". A null or empty value
        // is returned unchanged.
        if (!TextUtils.isEmpty(countryId)) {
            return countryId + "-";
        }
        return countryId;
    }

    // 选择时区
    public void showTimeZone(final DataCallBack dataCallBack) {
        List<String> timeZone = Arrays.asList(mContext.get().getResources().getStringArray(R.array.sp_regionList));
        // The list from Arrays.asList is backed by the resource array, so reversing it in place
        // works and the picker shows the entries in reverse resource order.
        Collections.reverse(timeZone);
        final List<Map<String, String>> strItems = new ArrayList<>();
        for (int i = 0; i < timeZone.size(); i++) {
            Map map = new HashMap<String, String>();
            // The display name drops the first nine characters of the entry. The value is the text
            // between the first "(" and the first ")".
            map.put("name", timeZone.get(i).substring(9));
            map.put("value", timeZone.get(i).substring(timeZone.get(i).indexOf("(") + 1, timeZone.get(i).indexOf(")")));
            strItems.add(map);
        }
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext.get())
                .builder()
                .addSheetItem(strItems, ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The dialog's index is treated as 1-based: which 1 picks the first entry
                        // in strItems.
                        String value = strItems.get(which - 1).get("value");
                        dataCallBack.onSuccess(value);
                    }
                });
        actionSheetDialog.setCancelable(true).setTitle(R.string.label_timezone).show();
    }

    /**
     * Resolves the app label from its resource id and returns null if any step throws.
     */
    public synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager;
            PackageInfo packageInfo;
            packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 设置错误信息
    public static String parsingMsg(String errMsg) {
        String message = "";
        // Codes are checked in a fixed order and the first substring match wins. "HTTP 401" gives
        // the login-token text, and a message containing both "500" and "401" also gets that text
        // because 401 is checked first. A message with no known code is returned as it is.
        if (errMsg.contains("400")) {
            message = "Invalid Message Format or Service Code";
        } else if (errMsg.contains("401")) {
            message = "Invalid login token";
        } else if (errMsg.contains("402")) {
            message = "Invalid api key";
        } else if (errMsg.contains("403")) {
            message = "This number is already in use";
        } else if (errMsg.contains("500")) {
            message = "Internal System error";
        } else {
            message = errMsg;
        }
        return message;
    }
}
