/*
 * Reads the router's base information over HTTP, turns it into a DeviceBean, stores it in
 * BaseApplication and passes it to dataCallBack. check() resolves the host "ap.setup", requests
 * "base_info" on an IO thread and handles the reply on the main thread. StartCheck() runs check()
 * from an AsyncTask and shows a toast if starting the request throws. Before parsing, a short item
 * after the last comma is trimmed so the text reads as JSON.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class DeviceMac implements CheckData {
    private CallCheckBack callFun = null;
    private Context context;
    private DataCallBack dataCallBack;
    String logTag = DeviceMac.class.getSimpleName();

    private Disposable disposable;

    public DeviceMac(Context co, DataCallBack dataCallBack){
        this.context = co;
        this.dataCallBack = dataCallBack;
    }

    /**
     * An AsyncTask can execute only once, so a new one is made unless the current one is still
     * pending.
     */
    public void StartCheck() {

        if(myAsyncTask==null || myAsyncTask.getStatus() != AsyncTask.Status.PENDING)
            myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute("");

    }

    @Override
    public void check() {
        String baseUrl = "http://"+new RouteUtil(context).HostToIp("ap.setup")+"/";



        RetrofitUtils.getInstance().getMacApi(baseUrl).getDeviceMac("base_info")
                //subscribeOn 线程只会变动一次，即事件创建和发送的线程。而observeOn却可以变动无数次 ，即每次的onNext回调后都会重置一次线程。
                .subscribeOn(Schedulers.io())
                //指定的 Scheduler，观察者将在哪个线程观察这个 Observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {



                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try{
                            String rs = value.string();
                            // Trimming applies only when the last comma is fewer than 10
                            // characters from the end and no colon follows it. For example,
                            // {"a":"1",x} ends in ",x}" (3 chars, no colon) and becomes {"a":"1"}.
                            // A normal ending such as ,"c":"3"} contains a colon and is left
                            // alone.
                            int lastComma = rs.lastIndexOf(",");
                            //去掉末尾多余的字段，补全JSON
                            if(lastComma >= 0 && rs.length()-lastComma<10 && rs.indexOf(':', lastComma) < 0){
                                rs = rs.substring(0,lastComma)+"}";
                            }

                            // Gson maps fields by name. A malformed body is caught below and
                            // reported through onError.
                            DeviceBean deviceBean = new Gson().fromJson(rs, DeviceBean.class);
                            if (dataCallBack != null) {
                                BaseApplication.getInstance().setDeviceBean(deviceBean);
                            }
                            dataCallBack.onSuccess(deviceBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (dataCallBack != null) {
                                dataCallBack.onError(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (dataCallBack != null) {
                            dataCallBack.onError(e.getMessage());
                        }
                        e.printStackTrace();
                        if (disposable != null&&disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null&&disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });


    }

    MyAsyncTask myAsyncTask;
    /**
     * doInBackground only builds and subscribes the Rx request, which then runs on its own IO
     * scheduler. It returns an error text only if that setup throws, and onPostExecute shows the
     * text as a long toast. Failures of the HTTP call itself go to the observer's onError instead.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {// 后台处理部分
            try {
                check();
            } catch (Exception e) {
                e.printStackTrace();
                return "NetWork.getMacApi="+e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {// result是doInBackground的返回值，出错时为错误信息
            super.onPostExecute(result);
            if (result != null) {
                ToastUtil.showLong(context, result, false);
            }
        }
    }
}
