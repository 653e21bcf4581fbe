/*
 * Builds and sends signed account requests for the signed-in user: deleting the account, updating
 * profile fields and changing the account id. Each request method reads the service code and
 * session key from the application, stamps a time, signs that time with the account fields using
 * HMAC-MD5 and the service secret, and posts the JSON body with the device UUID through the route
 * API. Results come back on the main thread to the caller's DataCallBack. After a profile update
 * succeeds, the cached LoginBean is changed to match. Static helpers turn HTTP error text into
 * readable messages and check whether a user is logged in.
 */
package com.lanmerix.soft.route_new.my;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.CommAdapter.BaseViewHolder;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.GetUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.bean.RegisterBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.FindUserInfo;
import com.lanmerix.soft.route_new.check.GetUserInfo;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    UserInfoForApp userInfo;
    Context mContext;
    /**
     * One field is shared by every request this instance starts, so a request started before the
     * last one finishes replaces the handle that the older observer later checks.
     */
    Disposable disposable;
    /**
     * Time stamp for the request being built: the same value is put into the signed string and
     * sent as "time", so it must be set before the matching getAuth_ method runs.
     */
    String formatTime;
    /**
     * Holds the most recent caller's callback; the observers below use the method parameter of the
     * same name, so each request reports to the callback it was started with.
     */
    DataCallBack dataCallBack;

    public AccountManager(Context context) {
        this.mContext = context;
        this.userInfo = new UserInfoForApp(context);
    }

    /**
     * Asks the server to delete the current account. Reads the account type, id, user key and
     * login token from UserInfoForApp and sends them with the command "unreg_user". The raw
     * response body goes to dataCallBack.onSuccess, and the readable error text goes to onError.
     */
    public void unregister(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;

        final ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        final SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // Set here, before getAuth_unregister, because that method reads formatTime and the server
        // checks the signature against the "time" field sent below.
        formatTime = TimeUtils.formatTime();

        String auth = getAuth_unregister(serviceCodeBean, sessionKeyBean);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command", "unreg_user");

            jsonObject.put("account_type", userInfo.getAccountType());
            jsonObject.put("account_id", userInfo.getAccountId());
            jsonObject.put("user_key", userInfo.getUserKey());
            jsonObject.put("login_token", userInfo.getLoginToken());
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The device UUID goes to the API as a separate argument next to the JSON body.
        String uuid = Uuid.getUUid(mContext);
        RequestBody body = RequestBody.create(MediaType.parse(
                "application/json"), jsonObject.toString());

        // The network call runs on the RxJava io scheduler, and every observer callback runs on
        // the Android main thread, so callers may update views directly.
        RetrofitUtils.getInstance().getRouteApi2(false)
                .unregister(uuid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        dataCallBack.onSuccess(responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf makes a null message into the text "null", so parsingMsg
                        // never gets null and returns that text unchanged.
                        String msg = parsingMsg(String.valueOf(e.getMessage()));

                        dataCallBack.onError(msg);
                        e.printStackTrace();
                        if (disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Signs the concatenation time + session key + service code + "unreg_user" + account type +
     * account id with HMAC-MD5, keyed by the service secret. With time T, key K, code C, type A
     * and id I, the signed string is "TKCunreg_userAI". The order must match the server's, or the
     * request is rejected.
     */
    private String getAuth_unregister(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(formatTime)
                .append(sessionKeyBean.getKey())
                .append(serviceCodeBean.getService_code())
                .append("unreg_user")
                .append(userInfo.getAccountType())
                .append(userInfo.getAccountId());
        String auth = AuthUtils.HMAC_MD5(buffer.toString(),
                serviceCodeBean.getSecret());
        return auth;
    }

    /**
     * Sets the nickname as "first_name" and sends the other profile fields unchanged: last name,
     * gender, timezone, email and birthday from the cached LoginBean, and mobile from
     * UserInfoForApp's phone. On success it writes the new first name back into the cached
     * LoginBean.
     */
    public void updateUser(DataCallBack dataCallBack, final String nickname) {
        this.dataCallBack = dataCallBack;
        final ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        final SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        BaseApplication.getInstance().getLoginTokenBean();
        formatTime = TimeUtils.formatTime();

        String auth = getAuth_update_user(serviceCodeBean, sessionKeyBean, userInfo.getAccountId());
        JSONObject jsonObject = new JSONObject();

        // A LoginBean must be cached in the application (see isLogin); its values fill every field
        // that this call does not change.
        final LoginBean loginBean = BaseApplication.getInstance().getLoginBean();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command", "update_user");

            jsonObject.put("account_type", userInfo.getAccountType());
            jsonObject.put("account_id", userInfo.getAccountId());
            jsonObject.put("user_key", userInfo.getUserKey());
            jsonObject.put("login_token", userInfo.getLoginToken());
            jsonObject.put("first_name", nickname);
            // checkNull turns an empty value into null, and org.json's put with a null value
            // removes the key, so empty profile fields are left out of the body instead of being
            // sent as "".
            jsonObject.put("last_name", checkNull(loginBean.getLast_name()));
            jsonObject.put("gender", checkNull(loginBean.getGender()));
            jsonObject.put("timezone", checkNull(loginBean.getTimezone()));
            jsonObject.put("email", checkNull(loginBean.getEmail()));
            jsonObject.put("mobile", checkNull(userInfo.getPhone()));
            jsonObject.put("birthday", checkNull(loginBean.getBirthday()));
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uuid = Uuid.getUUid(mContext);
        RequestBody body = RequestBody.create(MediaType.parse(
                "application/json"), jsonObject.toString());
        RetrofitUtils.getInstance().getRouteApi2(false)
                .updateUser(uuid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        LogUtil.e("Update Account", responseBody.toString());

                        // The cache is changed only after the server accepts the update, so a
                        // failed request leaves the local profile as it was.
                        loginBean.setFirst_name(nickname);
                        BaseApplication.getInstance().setLoginBean(loginBean);

                        dataCallBack.onSuccess(responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String msg = parsingMsg(String.valueOf(e.getMessage()));

                        dataCallBack.onError(msg);
                        if (disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Sends one changed profile field along with the rest of the cached profile. dataType is a
     * string resource id that picks the field: birthday, email, phone (sent as "mobile"), sex
     * (sent as "gender") or timeZone. Any other id sends the profile with no field changed. On
     * success the same field is set in the cached LoginBean.
     */
    public void updateData(DataCallBack dataCallBack, BaseViewHolder holder, final int dataType, final String dataValue) {
        this.dataCallBack = dataCallBack;
        final ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        final SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        BaseApplication.getInstance().getLoginTokenBean();
        formatTime = TimeUtils.formatTime();

        String auth = getAuth_update_user(serviceCodeBean, sessionKeyBean, userInfo.getPhone());
        final JSONObject jsonObject = new JSONObject();

        final LoginBean loginBean = BaseApplication.getInstance().getLoginBean();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command", "update_user");

            jsonObject.put("account_type", userInfo.getAccountType());
            jsonObject.put("account_id", userInfo.getAccountId());
            jsonObject.put("user_key", userInfo.getUserKey());
            jsonObject.put("login_token", userInfo.getLoginToken());
            // These fill every field from the cache first; the switch below then overwrites one
            // key. A field left empty in the cache is removed here and added again by the switch
            // if it is the one being changed.
            jsonObject.put("first_name", checkNull(loginBean.getFirst_name()));
            jsonObject.put("last_name", checkNull(loginBean.getLast_name()));
            jsonObject.put("gender", checkNull(loginBean.getGender()));
            jsonObject.put("timezone", checkNull(loginBean.getTimezone()));
            jsonObject.put("email", checkNull(loginBean.getEmail()));
            jsonObject.put("mobile", checkNull(loginBean.getMobile()));
            jsonObject.put("birthday", checkNull(loginBean.getBirthday()));

            // For example, dataType R.string.email with value v replaces the "email" key with v,
            // and every other key keeps its cached value.
            switch (dataType) {
                case R.string.birthday:
                    jsonObject.put("birthday", dataValue);
                    break;

                case R.string.email:
                    jsonObject.put("email", dataValue);
                    break;

                case R.string.phone:
                    jsonObject.put("mobile", dataValue);
                    break;
                case R.string.sex:
                    jsonObject.put("gender", dataValue);
                    break;
                case R.string.timeZone:
                    jsonObject.put("timezone", dataValue);
                    break;
            }

            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uuid = Uuid.getUUid(mContext);
        RequestBody body = RequestBody.create(MediaType.parse(
                "application/json"), jsonObject.toString());
        RetrofitUtils.getInstance().getRouteApi2(false)
                .updateUser(uuid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        LogUtil.e("Update Account", responseBody.toString());

                        // Repeats the request's field choice, so the cache gets the same single
                        // change the server accepted.
                        switch (dataType) {
                            case R.string.birthday:
                                loginBean.setBirthday(dataValue);
                                break;

                            case R.string.email:
                                loginBean.setEmail(dataValue);
                                break;

                            case R.string.phone:
                                loginBean.setMobile(dataValue);
                                break;
                            case R.string.sex:
                                loginBean.setGender(dataValue);
                                break;
                            case R.string.timeZone:
                                loginBean.setTimezone(dataValue);
                                break;
                        }
                        BaseApplication.getInstance().setLoginBean(loginBean);

                        dataCallBack.onSuccess(responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String msg = parsingMsg(String.valueOf(e.getMessage()));

                        dataCallBack.onError(msg);
                        if (disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Signs time + session key + service code + "update_user" + account type + account id with
     * HMAC-MD5 and the service secret. The account argument does not enter the string, so
     * updateUser and updateData produce the same signature for the same time.
     */
    private String getAuth_update_user(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean, String account) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(formatTime)
                .append(sessionKeyBean.getKey())
                .append(serviceCodeBean.getService_code())
                .append("update_user")
                .append(userInfo.getAccountType())
                .append(userInfo.getAccountId());
        String auth = AuthUtils.HMAC_MD5(buffer.toString(),
                serviceCodeBean.getSecret());
        return auth;
    }


    /**
     * Runs a GetUserInfo check for the given account with callbacks that take no action. If
     * check() throws, the exception message is shown as a long toast.
     */
    public void getUserInfo(String account_id, String account_type) {
        GetUserInfo getInfo = new GetUserInfo(mContext, new DataCallBack<GetUserBean>() {
            @Override
            public void onSuccess(GetUserBean getUserBean) {

            }

            @Override
            public void onError(String msg) {

            }
        }, account_id, account_type);
        try {
            getInfo.check();

        } catch (Exception e) {
            ToastUtil.showLong(mContext, e.getMessage(), false);
        }
    }

    public void findUserInfo(String account_id, String account_type) {
        FindUserInfo findUserInfo = new FindUserInfo(mContext, new DataCallBack<FindUserBean>() {
            @Override
            public void onSuccess(FindUserBean findUserBean) {

            }

            @Override
            public void onError(String msg) {

            }
        }, account_id, account_type);

    }

    /**
     * Maps null and "" to null and returns any other string as it is; used so that empty values
     * drop out of the JSON body.
     */
    private String checkNull(String string) {
        return TextUtils.isEmpty(string) ? null : string;
    }

    /**
     * Asks the server to replace the current account id with new_account_id, signing with the
     * command "update_account_id". Unlike the other requests, the response is decoded into a
     * RegisterBean, and that bean is passed to onSuccess.
     */
    public void update_account_id(DataCallBack dataCallBack, final String new_account_id) {
        this.dataCallBack = dataCallBack;
        final ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        final SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();

        // also refreshes formatTime, which is sent as "time" below
        String auth = getAuth_update_account(serviceCodeBean, sessionKeyBean);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command", "update_account_id");
            jsonObject.put("account_type", userInfo.getAccountType());
            jsonObject.put("account_id", userInfo.getAccountId());
            jsonObject.put("user_key", userInfo.getUserKey());
            jsonObject.put("login_token", userInfo.getLoginToken());
            jsonObject.put("new_account_id", new_account_id);
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uuid = Uuid.getUUid(mContext);
        RequestBody body = RequestBody.create(MediaType.parse(
                "application/json"), jsonObject.toString());

        RetrofitUtils.getInstance().getRouteApi2(false)
                .updateAccountId(uuid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RegisterBean registerBean) {
                        LogUtil.e("BindPhone", registerBean.toString());
                        dataCallBack.onSuccess(registerBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String msg = parsingMsg(String.valueOf(e.getMessage()));

                        if (disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        dataCallBack.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        if (disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Sets formatTime itself and then signs time + session key + service code +
     * "update_account_id" + account type + the current account id. The old id is what gets signed,
     * not new_account_id.
     */
    private String getAuth_update_account(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        formatTime = TimeUtils.formatTime();

        StringBuffer buffer = new StringBuffer();
        buffer.append(formatTime)
                .append(sessionKeyBean.getKey())
                .append(serviceCodeBean.getService_code())
                .append("update_account_id")
                .append(userInfo.getAccountType())
                .append(userInfo.getAccountId());
        String auth = AuthUtils.HMAC_MD5(buffer.toString(),
                serviceCodeBean.getSecret());
        return auth;
    }

    /**
     * Maps an error message to readable text by looking for an HTTP status code anywhere in it,
     * checking 400, 401, 402, 403 and then 500, so the first match wins. For example, "HTTP 401
     * Unauthorized" becomes "Invalid login token". Any text that contains "400", such as a longer
     * number, also maps to the 400 message. Text with none of the codes is returned unchanged.
     */
    public static String parsingMsg(String string) {
        if (string.contains("400")) {
            string = "Invalid Message Format or Service Code";

        } else if (string.contains("401")) {
            string = "Invalid login token";

        } else if (string.contains("402")) {
            string = "Invalid api key";

        } else if (string.contains("403")) {
            string = "This number is already in use";

        } else if (string.contains("500")) {
            string = "Internal System error";
        }
        return string;
    }

    /**
     * A user counts as logged in only when the application has a cached LoginBean. When there is
     * none and needJump is true, it opens LoginActivity first; it returns false either way.
     */
    public static boolean isLogin(Context mContext,boolean needJump) {
        if (BaseApplication.getInstance().getLoginBean() == null) {
            if (needJump) {
                JumpUtils jumpUtils = new JumpUtils(mContext);
                jumpUtils.startActivity(LoginActivity.class);
            }
            return false;
        }
        return true;
    }

}
