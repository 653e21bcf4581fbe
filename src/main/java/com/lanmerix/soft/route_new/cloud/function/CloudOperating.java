/*
 * Sends attribute reads, attribute writes and service calls to a device through GetAttr, SetAttr
 * and CallService, and forwards each outcome to the DataCallBack set with setmCheckDataBack. Each
 * helper is created on first use and then reused. Its callback takes the response text from the
 * application's getStr and passes a result on. An error message containing 401 marks the session
 * for relogin and finishes the activity, while other errors also pass through dealError. Every
 * request first checks the busy flag, and service calls also require the DeviceManager handshake.
 * The persisted param_relogin preference and the static staticNewData flag are shared across
 * instances.
 */
package com.lanmerix.soft.route_new.cloud.function;

import android.app.Activity;
import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.GetDeviceTokenBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.socketCheck.CallService;
import com.lanmerix.soft.route_new.socketCheck.GetAttr;
import com.lanmerix.soft.route_new.socketCheck.SetAttr;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudOperating {
    String message;

    String attrName;
    /**
     * Receiver of results and errors. Several paths, such as intiCheck, call it without a null
     * check, so it must be set before the first request.
     */
    DataCallBack mCheckDataBack;
    CallService callService;
    Activity mContext;
    GetAttr getAttr;
    private SetAttr setAttr;

    /**
     * Set to true by a successful read or service call on this instance and cleared by a
     * successful write. staticNewData is shared by all instances and cleared by any write, which
     * lets checkNewData() on another instance see that a write happened.
     */
    private boolean checkNewData = false;
    private static boolean staticNewData = true;

    String callback = "";
    JSONObject jsonObject;
    GetDeviceTokenBean getDeviceTokenBean;
    String logTag = "CloudOperating";
    String serviceName = "";
    /**
     * While true, every request method returns without sending anything.
     */
    boolean busying = false;
    
    /**
     * Starts from the application's cached device token bean, or from an empty bean when none is
     * cached. Both service calls re-read it from the application before sending.
     */
    public CloudOperating(Activity context) {
        this.mContext = context;
        getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
        if (getDeviceTokenBean == null) {
            getDeviceTokenBean = new GetDeviceTokenBean();
        }
    }

    public static CloudOperating newInstance(Activity context) {
        return new CloudOperating(context);
    }

    public DataCallBack getmCheckDataBack() {
        return mCheckDataBack;
    }

    public void setmCheckDataBack(DataCallBack mCheckDataBack) {
        this.mCheckDataBack = mCheckDataBack;
    }

    /**
     * Persists param_relogin so that checkRelogin later returns true. Codes 1, 2 and 3 come from
     * the read, write and service-call error handlers; each reports the session-expired text, if a
     * listener is set, and finishes the activity. Any other code only sets the flag.
     */
    private void updateSession(int num) {
        Prefs.with(mContext).writeBoolean("param_relogin", true);
        switch (num) {
            case 1:
                if (mCheckDataBack != null) {
                    mCheckDataBack.onError(mContext.getString(R.string.prompt_session_expires));
                }

                mContext.finish();
                break;
            case 2:
                if (mCheckDataBack != null) {
                    mCheckDataBack.onError(mContext.getString(R.string.prompt_session_expires));
                }

                mContext.finish();
                break;
            case 3:
                if (mCheckDataBack != null) {
                    mCheckDataBack.onError(mContext.getString(R.string.prompt_session_expires));
                }

                mContext.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only a message containing "timeout" sets the relogin flag and shows a long toast. The return
     * value is true for every message, so it does not tell the cases apart.
     */
    public boolean dealError(final Context context, String msg) {
        if (msg.indexOf("timeout") >= 0) {
            Prefs.with(mContext).writeBoolean("param_relogin", true);
            ToastUtil.showLong(context, context.getResources().getString(R.string.connection_timeout), false);
        }
        return true;
    }

    /**
     * Shared across instances. It holds the last value checkRelogin read and serves as the default
     * when the preference is absent.
     */
    static boolean relogin = false;

    // Reads the stored relogin flag and clears it once it has been seen.
    public static boolean checkRelogin(Context context) {
        relogin = Prefs.with(context).readBoolean("param_relogin", relogin);
        if (relogin) {
            Prefs.with(context).writeBoolean("param_relogin", false);
        }
        return relogin;
    }

    public GetAttr getGetAttr() {
        return getAttr;
    }

    /**
     * Builds the read helper once; later getAttr calls reuse it with a new attribute name.
     */
    private void setGetAttr() {
        if (getAttr == null) {
            getAttr = new GetAttr(mContext, new DataCallBack() {
                @Override
                public void onError(String msg) {
                    // A network error may carry no message.
                    msg = String.valueOf(msg);
                    LogUtil.i(logTag, msg);
                    try {
                        // A 401 anywhere in the message is treated as an expired session.
                        // Returning here skips dealError, since updateSession has already finished
                        // the activity.
                        if (msg.indexOf("401") >= 0) {
                            updateSession(1);
                            return;
                        }
                        // If the listener throws, the exception is dropped and dealError still
                        // runs, so a timeout toast can still appear.
                        mCheckDataBack.onError(msg);
                    } catch (Exception e) {
                    }
                    dealError(mContext, msg);
                }

                @Override
                public void onSuccess(Object msg) {
                    // Marks new data, then parses the stored response text down to its result
                    // object. If the text isn't JSON or has no result member, the exception
                    // message goes to onError instead. On success the listener gets the helper's
                    // own msg, not the parsed object.
                    BaseApplication.getInstance().getResponseBody();
                    try {
                        checkNewData = true;
                        String str = BaseApplication.getInstance().getStr();

                        JSONObject jsonObject = new JSONObject(str);
                        jsonObject = jsonObject.getJSONObject("result");
                        mCheckDataBack.onSuccess(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCheckDataBack.onError(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Clears any JSON body left from a previous read before check() sends the request. Exceptions
     * here are only logged, so in that case the listener gets no call.
     */
    public void getAttr(String attrName) {
        if (checkBusy()) {
            return;
        }
        LogUtil.i("getAttr","--->="+attrName);
        this.attrName = attrName;
        try {
            setGetAttr();
            getAttr.setAttrName(attrName);
            getAttr.setJsonGetAttr(null);
            getAttr.check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SetAttr getSetAttr() {
        return setAttr;
    }

    private void setSetAttr() {
        if (setAttr == null) {
            setAttr = new SetAttr(mContext, new DataCallBack() {
                @Override
                public void onError(String msg) {
                    // A network error may carry no message.
                    msg = String.valueOf(msg);
                    LogUtil.i(logTag, msg);
                    try {
                        if (msg.indexOf("401") >= 0) {
                            updateSession(2);
                            return;
                        }
                        mCheckDataBack.onError(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dealError(mContext, msg);
                }

                @Override
                public void onSuccess(Object msg) {
                    try {
                        // A successful write clears both flags. Because staticNewData is static,
                        // the next checkNewData() on any instance resets it and returns false.
                        checkNewData = false;
                        staticNewData = false;
                        String str = BaseApplication.getInstance().getStr();
                        JSONObject jsonObject = new JSONObject(str);
                        // Unlike a read, a write passes the whole parsed response to the listener.
                        // A parse failure is only logged, and the listener is not called.
                        mCheckDataBack.onSuccess(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * jsonObject must hold a string member callback, which is stored in the field. If it is
     * missing, JSONException is logged and nothing is sent. attrName and jsonSetAttr are handed to
     * the write helper unchanged.
     */
    public void SetAttr(JSONObject jsonObject, String attrName, JSONObject jsonSetAttr) {
        if (checkBusy()) {
            return;
        }
        try {
            callback = jsonObject.getString("callback");
            setSetAttr();
            setAttr.setAttrName(attrName);
            setAttr.setJsonRequest(jsonSetAttr);
            setAttr.check();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the service helper once. Both callService overloads share it and only change its
     * service name and arguments.
     */
    private void setCallService() {
        if (callService == null) {
            callService = new CallService(mContext, new DataCallBack() {
                @Override
                public void onSuccess(Object msg) {
                    try {
                        checkNewData = true;
                        String str = BaseApplication.getInstance().getStr();
                        JSONObject jsonObject = new JSONObject(str);
                        mCheckDataBack.onSuccess(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String msg) {
                    // A network error may carry no message.
                    msg = String.valueOf(msg);
                    LogUtil.e(logTag, msg);
                    try {
                        if (msg.indexOf("401") >= 0) {
                            updateSession(3);
                            return;
                        }
                        mCheckDataBack.onError(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dealError(mContext, msg);
                }
            });
        }

    }

    /**
     * callback is JSON text whose callback member is kept; for example, {"callback":"x"} stores x.
     * If the text doesn't parse or lacks that member, nothing is sent. Unlike attribute reads and
     * writes, this path also requires the handshake checked by intiCheck.
     */
    public void callService(String callback, String serviceName, JSONObject params) {
        if (checkBusy()) {
            return;
        }
        if (!intiCheck()) {
            return;
        }
        this.serviceName = serviceName;
        LogUtil.i("callService=","--->"+callback.toString() + "="+serviceName);
        jsonObject = null;
        try {
            jsonObject = new JSONObject(callback);
            this.callback = jsonObject.getString("callback");
            setCallService();
            callService.setServiceName(serviceName);
            callService.setJsonArgs(params);
            getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
            callService.check();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the other overload, but it takes no callback text, so the stored callback keeps its
     * previous value.
     */
    public void callService(String serviceName, JSONObject params) {
        if (checkBusy()) {
            return;
        }
        if (!intiCheck()) {
            return;
        }
        this.serviceName = serviceName;
        LogUtil.i("callService=","--->="+serviceName);
        jsonObject = null;
        try {
            setCallService();
            callService.setServiceName(serviceName);
            callService.setJsonArgs(params);
            getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
            callService.check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refuses service calls until the DeviceManager handshake has completed. The refusal goes to
     * the listener as an error rather than being thrown.
     */
    private boolean intiCheck() {
        if (!DeviceManager.getInstance(mContext).isbHandshake()) {
            mCheckDataBack.onError("wifi is not Handshake");
            return false;
        }
        return true;
    }

    // While busy, reports a repeated click and releases the busy state after two seconds.
    private boolean checkBusy() {
        if (busying) {
            // The reset runs on a separate thread, so any request still returns early until two
            // seconds have passed. Each busy call starts its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        busying = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            mCheckDataBack.onError(mContext.getString(R.string.repeatClick));
        }
        return busying;
    }

    /**
     * Returns this instance's flag, except that after a write on any instance the first call
     * resets the shared flag and returns false. For example, a read succeeds (flag true) and then
     * a write succeeds: the next call returns false, and later calls stay false until another read
     * or service call succeeds here.
     */
    public boolean checkNewData() {
        if (!staticNewData) {
            staticNewData = true;
            checkNewData = false;
        }
        return checkNewData;
    }

    /**
     * Forces a relogin from outside: it sets the flag that checkRelogin reads and closes the
     * activity, without notifying any listener.
     */
    public static void relogin(Activity context) {
        Prefs.with(context).writeBoolean("param_relogin", true);
        context.finish();
    }

}
