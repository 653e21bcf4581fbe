/*
 * Looks up a user account on the route service with the find_user command. check() takes the
 * service code and session key from BaseApplication, signs the request with getAuth, builds a JSON
 * body and posts it together with a device UUID. The reply is stored as the application's
 * FindUserBean and passed to dataCallBack on the main thread. getAuth must run before the body is
 * built, because it sets formatTime, which goes into both the signature and the time field. A null
 * accountId or accountType falls back to the values kept by UserInfoForApp.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.FindUserBean;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FindUserInfo implements CheckData {
    private DataCallBack dataCallBack;
    private Context context;
    private String accountId;
    private String accountType;
    UserInfoForApp userInfo;
    /**
     * Filled by getAuth on each check(), so the body's time field carries the same timestamp that
     * was signed.
     */
    String formatTime = "";
    private Disposable disposable;
    public FindUserInfo(Context co, DataCallBack dataCallBack, String accountId, String accountType){
        this.context = co;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        this.accountType = accountType;
        userInfo = new UserInfoForApp(context);
    }

    @Override
    public void check() {

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);//获取ServiceCode
        SessionKeyBean keyBean = BaseApplication.getInstance().getSessionKeyBean();//获取SessionKey
        // Must run before the body is filled, because it sets formatTime.
        String auth = getAuth(serviceCodeBean,keyBean);//HMAC_MD5加密

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code",serviceCodeBean.getService_code());
            jsonObject.put("api_key",keyBean.getKey());
            jsonObject.put("time",formatTime);
            jsonObject.put("command","find_user");
            // Uses the same null fallbacks as getAuth, so the body carries exactly the account
            // values that were signed.
            jsonObject.put("account_type",accountType==null?userInfo.getAccountType():accountType);
            jsonObject.put("account_id",accountId==null?userInfo.getAccountId():accountId);
            jsonObject.put("auth",auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("发送json","find_user");

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),jsonObject.toString());
        // The device UUID goes to findUserId as its own argument, apart from the JSON body.
        String uuid = Uuid.getUUid2(context);
        RetrofitUtils.getInstance().getRouteApi2(false).findUserId( uuid,body)
                //Schedulers.io()代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//在主线程回调。
                //观察Observable发射的数据
                .subscribe(new Observer<FindUserBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(FindUserBean value) {
                        LogUtil.e("findUser",value.toString());
                        // The bean is saved in BaseApplication before the callback, so code run
                        // from onSuccess can already read it there.
                        BaseApplication.getInstance().setFindUserBean(value);
                        if(dataCallBack!=null)
                            dataCallBack.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dataCallBack != null){
                            // String.valueOf turns a null message into "null". The status is found
                            // by substring, checked in the order 400, 404, 500; any other message
                            // is passed on unchanged.
                            String err = String.valueOf(e.getMessage());
                            if(err.contains("400")){
                                err = "Invalid Message Format or Service Code";
                            }else if(err.contains("404")){
                                err = "account is not found.";
                            }else if(err.contains("500")){
                                err = " Internal System error";
                            }
                            dataCallBack.onError(err);
                        }
                        LogUtil.e("findUser","onError");
                        e.printStackTrace();
                        if(disposable!=null){
                            disposable.isDisposed();
                            disposable = null;
                        }

                    }

                    @Override
                    public void onComplete() {
                        if(disposable!=null){
                            disposable.isDisposed();
                            disposable = null;
                        }
                    }
                });
    }

    /**
     * 加密
     * */
    private String getAuth(ServiceCodeBean serviceCodeBean,SessionKeyBean sessionKeyBean){
        // The parts are joined with no separators before HMAC_MD5 with the service secret. For
        // example, api key "K", service code "C", type "t" and id "u" give formatTime +
        // "KCfind_usertu".
        String auth = "";
        String str = "find_user";//固定值
        //获取时间
        formatTime = TimeUtils.formatTime();
        //拼接加密参数 time api_key service_code "find_user" account_type account_id
        String authId = formatTime + sessionKeyBean.getKey() +
                serviceCodeBean.getService_code()+ str +
               (accountType==null?userInfo.getAccountType():accountType)
                +(this.accountId==null?userInfo.getAccountId():accountId);
        //用secret进行HMAC_MD5加密
        auth = AuthUtils.HMAC_MD5(authId, serviceCodeBean.getSecret());
        return auth;
    }
}
