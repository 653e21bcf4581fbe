/*
 * Logs in to the router at the current gateway for the bind screen. login hashes the password with
 * the route C model's key, sends it over HTTPS on an IO thread and handles the reply on the main
 * thread. A nonzero result is parsed into a LoginWavlinkBean, stored in DeviceManager and reported
 * through loginSuccess. A zero result, a parse error or a transport error goes to loginFail. The
 * caller reads the stored bean in its success callback, so it must be set before loginSuccess.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginWavlinkBean;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWavlink implements Login {
    public final String ENCODE_KEY="Silver_Crest_12345678901";
    private Context context;
    private String wifiId, mPwd;
    private UserInfoForApp userInfo;
    LoginState loginState;
    private Disposable disposable;

    public BindWavlink(Activity context, String wifiId, String mPwd) {
        this.context = context;
        this.wifiId = wifiId;
        this.mPwd = mPwd;
        userInfo = new UserInfoForApp(context);
    }

    /**
     * The key must already be in the route C model; without it login fails at once with
     * LoginKey=null and sends nothing.
     */
    @Override
    public void login(final LoginState loginState) {
        this.loginState = loginState;
        String key = DeviceManager.getInstance(context).getRouteCModel().getKey();
        if(key==null){
            LogUtil.e("LoginKey=null","null");
            loginState.loginFail("LoginKey=null");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", "Login3");
            jsonObject.put("UserName",getMD5(wifiId,key));
            jsonObject.put("Password", getMD5(mPwd,key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The router is addressed by its gateway address over HTTPS at the root path.
        String httpsIp = "https://" + new RouteUtil(context).GetMyGateWay()+ "/";
        String appLang = Prefs.with(context).getString("param_appLang", "cn");
        // Only the hashed password is sent. subscribeOn moves the request off the main thread and
        // observeOn brings the callbacks back to it, so they can show toasts and touch views.
        RetrofitUtils.getInstance().getRouteApi(false,httpsIp).login_bind("Login",getMD5(mPwd,key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String devInfoStr = responseBody.string();
                            JSONObject jsonObj = new JSONObject(devInfoStr);
                            // getInt throws if result is missing or not a number; that lands in
                            // the catch and becomes a loginFail.
                            int result = jsonObj.getInt("result");
                            if (result == 0) {
                                loginState.loginFail("LoginByUser=" + devInfoStr);
                            } else {
                                LoginWavlinkBean loginWavlinkBean = new Gson().fromJson(devInfoStr, LoginWavlinkBean.class);
                                // Stored before loginSuccess because the caller's callback reads
                                // it back from DeviceManager.
                                DeviceManager.getInstance(context).setLoginWavlinkBean(loginWavlinkBean);
                                loginState.loginSuccess(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loginState.loginFail("LoginByUser=" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("返回错误信息", String.valueOf(e.getMessage()));
                        String errLine = String.valueOf(e.getMessage());
                        // Status codes are matched as substrings of the exception message, so a
                        // message such as "HTTP 401 Unauthorized" gives the id-or-password toast.
                        // A message containing none of the listed codes shows no toast but still
                        // reaches loginFail.
                        if (errLine.contains("403"))
                            ToastUtil.showShort(context, "exceed the limit of login fail attempts. (now 5 times)", false);
                        else if (errLine.contains("401"))
                            ToastUtil.showShort(context, "id or password error", false);
                        else if (errLine.contains("402"))
                            ToastUtil.showShort(context, "id and password has no error but api_key is mismatched", false);
                        else if (errLine.contains("500"))
                            ToastUtil.showShort(context, "Internal Server error", false);

                        e.printStackTrace();
                        loginState.loginFail(errLine);
                        // Disposing releases the subscription once the stream has ended with an
                        // error, as onComplete does on normal completion.
                        if (disposable != null)
                            disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e(context.getPackageName(), "onComplete");
                        if (disposable != null)
                            disposable.dispose();
                    }
                });
    }

    @Override
    public void loginOut() {
    }

    /**
     * Returns the lowercase hex of MD5 over the value followed by the key, so the same password
     * and key always give the same 32-character string.
     */
    private String getMD5(String strValue, String key) {
        AuthUtils.HMAC_MD5(""+strValue, key);
        return stringMD5(strValue+key).toLowerCase();
    }
    /**
     * Returns null only when the MD5 algorithm is unavailable. The bytes come from the platform
     * default charset, which is UTF-8 on Android.
     */
    String stringMD5(String input) {
        try {
            // 拿到一个MD5转换器（如果想要SHA1参数换成”SHA1”）
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 输入的字符串转换成字节数组
            byte[] inputByteArray = input.getBytes();
            // inputByteArray是输入字符串转换得到的字节数组
            messageDigest.update(inputByteArray);
            // 转换并返回结果，也是字节数组，包含16个元素
            byte[] resultByteArray = messageDigest.digest();
            // 字符数组转换成字符串返回
            return byteArrayToHex(resultByteArray);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
    /**
     * Each byte becomes two uppercase hex characters, high nibble first, so 16 digest bytes give
     * 32 characters and an empty array gives an empty string.
     */
    public static String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray =new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            // The byte is promoted to int before the shift, so -1 (0xFF) becomes 0xFFFFFFFF. >>> 4
            // gives 0x0FFFFFFF and & 0xf keeps 0xF, so both halves index hexDigits in range and -1
            // becomes "FF".
            resultCharArray[index++] = hexDigits[b>>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b& 0xf];
        }
        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }
}
