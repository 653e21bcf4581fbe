/*
 * Requests a device token for the router whose uuid begins with the given prefix, signs the
 * request with the cached session key and reports the outcome through DataCallBack. check() reads
 * the service code bean, the session key bean and the cached device list from BaseApplication. It
 * picks authDevice or probeDevice depending on whether the device has a provisioning key, builds
 * the JSON body and sends it through the proxy API on an io thread. The parsed GetDeviceTokenBean
 * is stored in BaseApplication before onSuccess receives the raw body. getAuth reads api_uuid and
 * deviceInfo, so check() must set both before calling it.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.GetDeviceTokenBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class GetDeviceToken implements CheckData {
    /**
     * Prefix matched against each cached device uuid in getMyDeviceInfo, and the suffix of the
     * preference key that holds the device password.
     */
    private String device_uuid;
    private Context context;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    /**
     * Set from Uuid.getUUid in check(); it is appended to the signed string and passed as the
     * first argument of the GetDeviceToken call.
     */
    String api_uuid = "";
    /**
     * Device chosen by getMyDeviceInfo; its mkey, seed and uuid fill the request and decide the
     * command.
     */
    DeviceEntity.DeviceInfo deviceInfo;

    public GetDeviceToken(Context context, String device_uuid, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.device_uuid = device_uuid;
    }

    @Override
    public void check() {
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();

        if (serviceCodeBean == null || sessionKeyBean == null) {
            dataCallBack.onError("401");
            return;
        }

        api_uuid = Uuid.getUUid(context);

        // Looked up before getAuth because the command signed there depends on this device's
        // provisioning key.
        deviceInfo = getMyDeviceInfo();
        if (deviceInfo == null) {
            dataCallBack.onError("no device");
            return;
        }

        String auth = getAuth(serviceCodeBean, sessionKeyBean);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", TimeUtils.formatTime());
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", serviceCodeBean.getKey());
            // A non-empty mkey sends authDevice with mkey as device_id, and a null or empty one
            // sends probeDevice with the seed. getAuth makes the same choice, so the signed
            // command matches the one sent.
            if (have_device_provisioning_key(deviceInfo)) {
                jsonObject.put("command", "authDevice");
                jsonObject.put("device_id", deviceInfo.mkey);
            } else {
                jsonObject.put("command", "probeDevice");
                jsonObject.put("device_id", deviceInfo.seed);
            }
            jsonObject.put("device_uuid", deviceInfo.uuid);
            // The password is stored per device under "devicePassword_" followed by device_uuid. A
            // missing entry is sent as "".
            jsonObject.put("device_password", Prefs.with(context).read("devicePassword_" + device_uuid, ""));
            jsonObject.put("auth", auth);
        } catch (Exception e) {
            e.printStackTrace();
            if (dataCallBack != null) {
                dataCallBack.onError(e.getMessage());
            }
        }
        LogUtil.e("发送json", jsonObject.optString("command"));
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        RouteApi api = null;
        try {
            // If the proxy API cannot be built, the error is passed to the callback and nothing is
            // sent.
            api = RetrofitUtils.getInstance().getProxyApi(context);
        } catch (Exception e) {
            dataCallBack.onError(e.getMessage());
            return;
        }
        // The call runs on an io thread, and its callbacks arrive on the main thread.
        api.GetDeviceToken(api_uuid, body)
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
                            // Lets onComplete tell apart a stream that finished without delivering
                            // any response.
                            isNext = true;
                            LogUtil.e("GetDeviceToken", responseBody.toString());
                            GetDeviceTokenBean getDeviceTokenBean = responseBodyToBean(responseBody);
                            // The parsed bean is stored in BaseApplication before onSuccess fires,
                            // so it is already there when the callback runs.
                            BaseApplication.getInstance().setGetDeviceTokenBean(getDeviceTokenBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (dataCallBack != null) {
                                dataCallBack.onError(e.getMessage());
                            }
                            return;
                        }
                        // responseBodyToBean has already read this body with string(), and an
                        // OkHttp body can be read only once.
                        if (dataCallBack != null) {
                            dataCallBack.onSuccess(responseBody);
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
                        // A completion with no onNext before it is reported as the error "not
                        // next".
                        if (!isNext) {
                            dataCallBack.onError("not next");
                        }
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Set true by onNext and read by onComplete; check() does not reset it.
     */
    boolean isNext = false;

    /**
     * HMAC-MD5 keyed by the session key over time, service code, command, api_uuid and API key,
     * joined with no separators. For example, time "t", code "sc", api_uuid "u" and key "k", with
     * an mkey present, give "tscauthDeviceuk".
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {

        StringBuilder sb = new StringBuilder();
        sb.append(TimeUtils.formatTime()).
                append(serviceCodeBean.getService_code())
        ;

        if (have_device_provisioning_key(deviceInfo)) {
            sb.append("authDevice");
        } else {
            sb.append("probeDevice");
        }
        sb.append(api_uuid).append(serviceCodeBean.getKey());
        String auth = sb.toString();

        return AuthUtils.HMAC_MD5(auth, sessionKeyBean.getSession_key());
    }

    //是否有 Provision Key
    private boolean have_device_provisioning_key(DeviceEntity.DeviceInfo deviceInfo) {
        // Null and empty mkey both count as no key; mkey "" gives false and therefore probeDevice.
        return deviceInfo.mkey != null && deviceInfo.mkey.length() > 0;
    }

    /**
     * Returns the first cached device whose uuid starts with device_uuid, or null if none does.
     * For example, "AB12" matches a stored "AB12CD", and an empty device_uuid matches the first
     * entry. GetUserDevices strips "WLINKGW_" from uuids before filling this list.
     */
    private DeviceEntity.DeviceInfo getMyDeviceInfo() {
        List<DeviceEntity.DeviceInfo> deviceEntityList = BaseApplication.getInstance().getDeviceInfoList();
        for (DeviceEntity.DeviceInfo info : deviceEntityList) {
            if (info.uuid.startsWith(device_uuid))
                return info;
        }
        return null;
    }

    /**
     * Reads the whole body as a string, which consumes it, and parses it with Gson as
     * GetDeviceTokenBean. The result is cast to T without a check, and an IOException while
     * reading returns null.
     */
    public <T> T responseBodyToBean(ResponseBody responseBody) {
        try {
            String string = responseBody.string();
            Gson gson = new Gson();
            return (T) gson.fromJson(string, GetDeviceTokenBean.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
