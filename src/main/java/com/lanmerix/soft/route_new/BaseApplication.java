package com.lanmerix.soft.route_new;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.bean.CheckDeviceLiveBean;
import com.lanmerix.soft.route_new.bean.CheckVerificationCodeBean;
import com.lanmerix.soft.route_new.bean.DeviceBean;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.FindArea;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.GetDeviceTokenBean;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.bean.GetUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.bean.RegisterDeviceBean;
import com.lanmerix.soft.route_new.bean.SendVerificationCodeBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.bean.UnregisterDeviceBean;

import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * The application. It holds the cloud state that the check/ steps store and the screens read
 * back: the handshake beans, the logged-in user, the device lists and the last raw reply.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * The last service code reply is also kept in the preferences under this key, so
     * getServiceCodeBean(Context) still has one when no handshake succeeded in this run.
     */
    private static final String KEY_SERVICE_CODE = "param_serviceCodeBean";

    private ServiceCodeBean serviceCodeBean;
    private SessionKeyBean sessionKeyBean;
    private FindUserBean findUserBean;
    private LoginBean loginBean;
    private SendVerificationCodeBean sendVerificationCodeBean;
    private CheckVerificationCodeBean checkVerificationCodeBean;
    private GetDeviceTokenBean getDeviceTokenBean;
    private CheckDeviceLiveBean checkDeviceLiveBean;
    private GetUserBean getUserBean;
    private RegisterDeviceBean registerDeviceBean;
    private UnregisterDeviceBean unregisterDeviceBean;
    private DeviceBean deviceBean;
    private ArrayList<GetDevicesBean> getDevicesBeans = new ArrayList<>();
    private ArrayList<DeviceEntity.DeviceInfo> deviceInfoList = new ArrayList<>();
    /**
     * Stays null until find_area_number has answered once; CountryPager uses null to mean "not
     * loaded".
     */
    private ArrayList<FindArea> findAreas;
    /**
     * The text of the last proxy or storage reply, and the body it came from.
     */
    private String str;
    private ResponseBody responseBody;
    private boolean needUpdateAccessToken;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public ServiceCodeBean getServiceCodeBean() {
        return serviceCodeBean;
    }

    /**
     * Like getServiceCodeBean(), but falls back to the last reply kept in the preferences.
     */
    public ServiceCodeBean getServiceCodeBean(Context context) {
        if (serviceCodeBean == null) {
            String json = Prefs.with(context).read(KEY_SERVICE_CODE, "");
            if (!TextUtils.isEmpty(json)) {
                serviceCodeBean = new Gson().fromJson(json, ServiceCodeBean.class);
            }
        }
        return serviceCodeBean;
    }

    /**
     * null clears the kept copy as well, so the next handshake starts afresh.
     */
    public void setServiceCodeBean(ServiceCodeBean serviceCodeBean) {
        this.serviceCodeBean = serviceCodeBean;
        Prefs.with(this).write(KEY_SERVICE_CODE, serviceCodeBean == null ? "" : new Gson().toJson(serviceCodeBean));
    }

    public SessionKeyBean getSessionKeyBean() {
        return sessionKeyBean;
    }

    public void setSessionKeyBean(SessionKeyBean sessionKeyBean) {
        this.sessionKeyBean = sessionKeyBean;
    }

    public FindUserBean getFindUserBean() {
        return findUserBean;
    }

    public void setFindUserBean(FindUserBean findUserBean) {
        this.findUserBean = findUserBean;
    }

    /**
     * null means nobody is logged in.
     */
    public LoginBean getLoginBean() {
        return loginBean;
    }

    /**
     * The check_login reply is kept in the same place as the login reply.
     */
    public LoginBean getLoginTokenBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public SendVerificationCodeBean getSendVerificationCodeBean() {
        return sendVerificationCodeBean;
    }

    public void setSendVerificationCodeBean(SendVerificationCodeBean sendVerificationCodeBean) {
        this.sendVerificationCodeBean = sendVerificationCodeBean;
    }

    public void setCheckVerificationCodeBean(CheckVerificationCodeBean checkVerificationCodeBean) {
        this.checkVerificationCodeBean = checkVerificationCodeBean;
    }

    public GetDeviceTokenBean getGetDeviceTokenBean() {
        return getDeviceTokenBean;
    }

    public void setGetDeviceTokenBean(GetDeviceTokenBean getDeviceTokenBean) {
        this.getDeviceTokenBean = getDeviceTokenBean;
    }

    public CheckDeviceLiveBean getCheckDeviceLiveBean() {
        return checkDeviceLiveBean;
    }

    public void setCheckDeviceLiveBean(CheckDeviceLiveBean checkDeviceLiveBean) {
        this.checkDeviceLiveBean = checkDeviceLiveBean;
    }

    public void setGetUserBean(GetUserBean getUserBean) {
        this.getUserBean = getUserBean;
    }

    public void setRegisterDeviceBean(RegisterDeviceBean registerDeviceBean) {
        this.registerDeviceBean = registerDeviceBean;
    }

    public void setUnregisterDeviceBean(UnregisterDeviceBean unregisterDeviceBean) {
        this.unregisterDeviceBean = unregisterDeviceBean;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    /**
     * The account's devices as get_devices returned them; empty before the first reply.
     */
    public ArrayList<GetDevicesBean> getGetDevicesBeans() {
        return getDevicesBeans;
    }

    public void setGetDevicesBeans(ArrayList<GetDevicesBean> getDevicesBeans) {
        this.getDevicesBeans = getDevicesBeans;
    }

    /**
     * The device list the home screen shows; empty before the first load.
     */
    public ArrayList<DeviceEntity.DeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(ArrayList<DeviceEntity.DeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public ArrayList<FindArea> getFindAreas() {
        return findAreas;
    }

    public void setFindAreas(ArrayList<FindArea> findAreas) {
        this.findAreas = findAreas;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public ResponseBody getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * Set by the automatic login when the third-party access token has expired, so LoginActivity
     * renews it before logging in again.
     */
    public boolean isNeedUpdateAccessToken() {
        return needUpdateAccessToken;
    }

    public void setNeedUpdateAccessToken(boolean needUpdateAccessToken) {
        this.needUpdateAccessToken = needUpdateAccessToken;
    }
}
