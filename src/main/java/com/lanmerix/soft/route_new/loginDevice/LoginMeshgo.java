/*
 * Logs in to the router over HTTP and reports the result through a LoginConditionListener. login
 * stores the listener, then either logs in at once or first reloads the device model with
 * LoadRouteBModel and stores it in DeviceManager. loginMeshgo hashes the password, picks a
 * language code, builds the base URL from the stored RouteBModel and sends the request on an IO
 * thread, with callbacks on the main thread. loginResult reports success only when the body
 * contains a newline followed by "1"; any other body, a failed read or a request error calls fail.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.RouteBModel;
import com.lanmerix.soft.common.utils.wifi.RouteCModel;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import okhttp3.ResponseBody;

public class LoginMeshgo {

    private Context context;
    /**
     * Set by login and read by every callback below; a later login call replaces it, so only the
     * latest caller is notified.
     */
    private LoginConditionListener mLoginConditionListener;
    /**
     * Subscription of the current login request, disposed in onError or onComplete.
     */
    protected Disposable disposable;

    public LoginMeshgo(Context contextin) {
        context = contextin;
    }

    public void login(LoginConditionListener loginConditionListener,String strPwd)
    {
        // Stored before branching because both the reload path and the direct path report through
        // this field.
        mLoginConditionListener = loginConditionListener;

        // When DeviceManager marks the cached data as stale, the device model is fetched first, so
        // the login URL and device IP come from fresh data.
        if(!DeviceManager.getInstance(context).isNeedReloadData()) {
            // 无需重新刷新数据
            loginMeshgo(strPwd);
        }else{
            // 需要重新刷新数据
            requestWifiInfo(strPwd);
        }
    }


    // 重新请求设备数据，成功后再登录
    private void requestWifiInfo(final String pwd)
    {
        LoadRouteBModel loadData = new LoadRouteBModel(context);
        loadData.StartCheck(new CallCheckBack() {
            @Override
            public void ShowStatus(boolean bSuccessful, RouteBModel wifiDeviceB) {
                // A success flag with a null model still counts as failure, because loginMeshgo
                // reads wifi_ip from the stored model.
                if(bSuccessful && wifiDeviceB != null) {
                    DeviceManager.getInstance(context).setRouteBModel(wifiDeviceB);
                    // The model and its success flag are stored before loginMeshgo reads them back
                    // from DeviceManager.
                    DeviceManager.getInstance(context).setbSuccessfulMeshgo(bSuccessful);
                    loginMeshgo(pwd);
                }else {
                    if (mLoginConditionListener != null) {
                        mLoginConditionListener.fail();
                    }
                }
            }

            @Override
            public void ShowStatus(boolean bSuccessful, RouteCModel wifiCB) {

            }
        });
    }


    /**
     * Maps a locale string to the code sent to the device: anything containing "tw" in any case
     * gives "tw", else anything containing "zh" gives "cn", else the input comes back unchanged.
     * For example "zh_TW" gives "tw", "zh_CN" gives "cn" and "en_US" stays "en_US". "tw" is
     * checked first because a Traditional Chinese locale string also contains "zh".
     */
    private String getLang(String string){
        if (string.toLowerCase().contains("tw")){
            return "tw";
        }else if (string.toLowerCase().contains("zh")){
            return "cn";
        }

        return string;
    }

    private void loginMeshgo(String pwd)
    {
        // Local IP of this phone, sent as the third login argument.
        String myIP = new RouteUtil(context).GetMylocalIP();

        RouteBModel wifiInfoMeshgo = DeviceManager.getInstance(context).getRouteBModel();
        String MD5Pwd = md5(pwd);

        Locale curLocale = context.getResources().getConfiguration().locale;
        String strCurLang = curLocale.getLanguage();
        String strCurCountry = curLocale.toString();
        // Overwrites the getLanguage value with getLang of the full locale string, so the country
        // part decides between "tw" and "cn".
        strCurLang = getLang(strCurCountry);
        LogUtil.e("当前语言", strCurLang);

        String url = DeviceManager.getInstance(context).getRouteBModel().getHttpUrl() + "://" + wifiInfoMeshgo.wifi_ip + "/";

        RouteApi routeApi = RetrofitUtils.getInstance().getRouteApi(false, url);

        Observable<ResponseBody> observable;
        // Only devices flagged as new get the locale code; all others get "en".
        if (DeviceManager.getInstance(context).isNewDevice()) {
                observable = routeApi.loginMeshgo("app", MD5Pwd, myIP, strCurLang);
        } else {
                observable = routeApi.loginMeshgo("app", MD5Pwd, myIP, "en");
        }

        // Network work runs on the IO scheduler and callbacks on the main thread, so listener
        // methods run on the UI thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onError and onComplete can dispose it; the listener's
                        // disposable() hears that a request is now in flight.
                        disposable = d;
                        if (mLoginConditionListener != null){
                            mLoginConditionListener.disposable();
                        }
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // The success or fail callback comes from loginResult here, not from
                        // onComplete.
                        loginResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or HTTP error counts as a failed login.
                        e.printStackTrace();
                        if (mLoginConditionListener != null) {
                            mLoginConditionListener.fail();
                        }

                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    private void loginResult(ResponseBody response)
    {
        String result = null;
        try {
            // string() reads the whole body; if reading throws, result stays null and the fail
            // branch runs.
            result = response.string().toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.e("登录返回字段", result);

        // Success needs a line starting with "1" after a newline: "ok\n1" passes, while "1" alone
        // or "ok\n0" fails.
        if(result != null && result.length() > 0 && result.contains("\n1")) {
            LogUtil.e("登陆成功", "--->");

            if (mLoginConditionListener != null) {
                mLoginConditionListener.success();
            }
        }else{
            LogUtil.e("登陆失败", "--->");

            if (mLoginConditionListener != null) {
                mLoginConditionListener.fail();
            }
        }
    }

    //生成MD5
    private String md5(String string) {
        // A null or empty password gives "" without hashing; a missing MD5 algorithm also gives
        // "".
        if (string != null && string.length() > 0) {
            byte[] hash;
            try {
                // getBytes uses the platform default charset.
                hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }

            StringBuilder hex = new StringBuilder();
            for (byte aHash : hash) {
                // Masking with 0xFF turns a byte such as -1 into 255, giving "ff" rather than
                // "ffffffff"; single digits get a leading zero, so each of the 16 bytes yields two
                // characters and the result is 32 hex characters.
                String sign = Integer.toHexString(aHash & 0xFF);
                if (sign.length() == 1) {
                    sign = "0" + sign;
                }
                hex.append(sign);
            }

            return hex.toString();
        } else {
            return "";
        }
    }


    /**
     * Callbacks for one login: success or fail ends it, and disposable is called once the request
     * is subscribed.
     */
    public interface LoginConditionListener{
        void success();
        void fail();
        void disposable();
    }
}
