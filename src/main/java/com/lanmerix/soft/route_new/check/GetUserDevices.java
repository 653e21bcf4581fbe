/*
 * Fetches the routers bound to the signed-in account with a get_devices request and caches the
 * reply in two forms. The constructor reads the account id and type from UserInfoForApp. check()
 * signs the request with the service code secret and sends it on an io thread. On the main thread
 * it stores the raw GetDevicesBean list, and a DeviceInfo list built from it, in BaseApplication
 * before calling onSuccess. GetDeviceToken later searches that DeviceInfo list by uuid prefix.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class GetUserDevices implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    /**
     * Filled by getAuth and sent as the "time" field, so the JSON carries the same timestamp that
     * was signed.
     */
    String formatTime = "";
    /**
     * Read once in the constructor; getAuth falls back to UserInfoForApp when it is null.
     */
    private String accountId;
    private String accountType;
    private Disposable disposable;
    UserInfoForApp userInfo;

    public GetUserDevices(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        userInfo = new UserInfoForApp(context);
        accountId = userInfo.getAccountId();
        accountType = userInfo.getAccountType();
    }

    @Override
    public void check() {

        //参数 get_devices
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();
        if (serviceCodeBean == null || sessionKeyBean == null) {
            if (dataCallBack != null) dataCallBack.onError("401");
            return;
        }
        // Must run before the JSON is built, because it sets formatTime, which is empty until
        // then.
        String auth = getAuth(serviceCodeBean,sessionKeyBean);


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code",serviceCodeBean.getService_code());
            // Here api_key comes from the session key bean, and the HMAC key is the service code
            // secret, unlike in GetDeviceToken.
            jsonObject.put("api_key",sessionKeyBean.getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command","get_devices");
            jsonObject.put("account_type", accountType);
            jsonObject.put("account_id", accountId);
            jsonObject.put("user_key",findUserBean.getUser_key());
            jsonObject.put("login_token", userInfo.getLoginToken());
            jsonObject.put("auth",auth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("发送json",jsonObject.optString("command"));
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // Sent through getRouteApi2(false) with the id from Uuid.getUUid2, not through the proxy
        // API that GetDeviceToken uses.
        String uUid2 = Uuid.getUUid2(context);
        RetrofitUtils.getInstance().getRouteApi2(false).GetDevices(uUid2,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<GetDevicesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<GetDevicesBean> getDevicesBeans) {
                        try {
                            LogUtil.e("getDevicesBeans",getDevicesBeans.size() + "");
                            // Both caches are written only when a callback is set; with a null
                            // callback the reply is dropped.
                            if (dataCallBack != null) {
                                BaseApplication.getInstance().setGetDevicesBeans(getDevicesBeans);
                                ArrayList<DeviceEntity.DeviceInfo> deviceInfoList = DevicesBean2DeviceInfo(getDevicesBeans);
                                BaseApplication.getInstance().setDeviceInfoList(deviceInfoList);
                                dataCallBack.onSuccess(getDevicesBeans);
                            }
                        } catch (Exception e) {
                            // An exception while caching is only printed and is not passed to the
                            // callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dataCallBack != null) {
                            dataCallBack.onError(e.getMessage());
                        }
                        e.printStackTrace();
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * HMAC-MD5 keyed by the service code secret over time, session key's key, service code,
     * "get_devices", account type and account id, with no separators. For example, "t", "k", "sc",
     * type "1" and id "42" give "tkscget_devices142". The chosen time is kept in formatTime for
     * the body.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        formatTime = TimeUtils.formatTime();
        StringBuilder sb = new StringBuilder();

        sb.append(formatTime).
                append(sessionKeyBean.getKey())
                .append(serviceCodeBean.getService_code())
                .append("get_devices")
                .append(accountType==null?userInfo.getAccountType():accountType)
                .append(accountId==null?userInfo.getAccountId():accountId)
        ;
        String userAuth = sb.toString();

        return AuthUtils.HMAC_MD5(userAuth, serviceCodeBean.getSecret());
    }
    /**
     * Maps each server entry to a DeviceInfo. Every "WLINKGW_" is removed from the uuid, so
     * "WLINKGW_AB12" becomes "AB12". The provision key and seed become mkey and seed, which decide
     * between authDevice and probeDevice in GetDeviceToken.
     */
    private ArrayList<DeviceEntity.DeviceInfo> DevicesBean2DeviceInfo(ArrayList<GetDevicesBean> getDevicesBeans) {
        ArrayList<DeviceEntity.DeviceInfo> deviceInfoArrayList = new ArrayList<>();
        for (GetDevicesBean userDeviceBean : getDevicesBeans) {
            DeviceEntity.DeviceInfo deviceInfo = new DeviceEntity.DeviceInfo();
            deviceInfo.uuid = userDeviceBean.getDevice_uuid().replace("WLINKGW_","");
            deviceInfo.mac_lan = userDeviceBean.getMac();
            deviceInfo.deviceName = userDeviceBean.getDevice_name();
            deviceInfo.mkey = userDeviceBean.getProvision_key();
            deviceInfo.seed = userDeviceBean.getProvision_seed();
            deviceInfo.password = userDeviceBean.getPassword();
            // The remaining fields get the same fixed values for every entry, with isLocal false
            // and type 2.
            deviceInfo.state = "";
            deviceInfo.iconId = 0;
            deviceInfo.showIcon = 0;
            deviceInfo.isLocal = false;
            deviceInfo.type = 2;
            deviceInfoArrayList.add(deviceInfo);
        }
        return deviceInfoArrayList;

    }
}
