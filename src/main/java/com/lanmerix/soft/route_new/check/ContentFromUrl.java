/*
 * Fetches shared content for a URL and returns it as JSON. Only Url_type 1 does anything; any
 * other type makes check() return without a request or a callback. The URL is signed with HMAC-MD5
 * keyed by the session key and passed to getShared with the service code, app uuid and service
 * key. The raw response text is stored on the application singleton and then parsed into a
 * JSONObject for the callback. Parse failures and network failures both reach onError, and an
 * empty stream reports "not next".
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ContentFromUrl implements  CheckData {
    private String url;
    private  DataCallBack dataCallBack;
    private  Context context;


    /**
     * Set once in the constructor. It selects which fetch check() runs.
     */
    int Url_type = 0;
    final int Url_Shared = 1;
    boolean isNext = false;

    Disposable disposable;

    public ContentFromUrl(Context context, DataCallBack dataCallBack,String url,int Url_type) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.url = url;
        this.Url_type = Url_type;
    }

    @Override
    public void check() {

        // Any other Url_type value sends no request and never calls back.
        if(Url_type == Url_Shared){
            checkShared();
        }
    }

    private void checkShared() {
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean(context);
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();

        if(serviceCodeBean==null||sessionKeyBean==null){
            // The callback is used without a null check here and in every observer method, so it
            // must not be null.
            dataCallBack.onError("401");
            return;
        }
        final String appUuid = Uuid.getUUid(context);
        // The signature covers only the URL, keyed by the session key.
        final String auth = getAuth(url,sessionKeyBean);

        // The URL, service code, app uuid, service key and auth are all passed to getShared.
        RetrofitUtils.getInstance().getRouteApi(true).getShared(url,serviceCodeBean.getService_code(),
                appUuid,serviceCodeBean.getKey(),auth
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {



                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody shared) {


                        try {
                            // Set before the body is read. A body that fails to parse therefore
                            // still counts as received, so onComplete will not report "not next";
                            // the parse error goes to onError instead.
                            isNext = true;

                            // The response body's string() reads the whole body and can be read
                            // only once.
                            String str = shared.string();
                            // The raw text is stored before parsing, so it is kept even when it is
                            // not valid JSON.
                            BaseApplication.getInstance().setStr(str);
                            JSONObject jsonObject = new JSONObject(str);
                            dataCallBack.onSuccess(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataCallBack.onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dataCallBack.onError(e.getMessage());
                        // This assumes onSubscribe has already run and set disposable.
                        if(!disposable.isDisposed()){
                            disposable.dispose();
                        }


                    }

                    @Override
                    public void onComplete() {
                        // This is reached only when the stream completed without delivering a
                        // body.
                        if(!isNext){
                            dataCallBack.onError("not next");
                        }
                        if(!disposable.isDisposed()){
                            disposable.dispose();
                        }
                    }
                });

    }

    private String getAuth(String shared_key, SessionKeyBean sessionKeyBean) {

        // The empty-string concatenation turns a null URL into the text "null" rather than passing
        // null.
        return AuthUtils.HMAC_MD5("" + shared_key, sessionKeyBean.getSession_key());
    }

}
