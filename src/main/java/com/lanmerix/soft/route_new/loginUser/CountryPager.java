/*
 * Fetches the list of country or area dialling codes and lets the user pick one from a bottom
 * sheet. show() asks find_area_number() for the list. That method either reuses the copy cached on
 * BaseApplication or runs a handshake and then find_area_number2(), which posts the service code,
 * api key and language and caches the returned list on BaseApplication. Once the list is ready,
 * show() sorts it, turns each entry into a name/value row for CountryPagerDialog and passes the
 * code of the tapped row to the caller's callback. The network callback is kept in a field, so
 * responses reach whichever callback was passed most recently.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.FindArea;
import com.lanmerix.soft.route_new.bean.ISortBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryPager {
    /**
     * Source of resources, preferences, the UUID, toasts and the dialog's context.
     */
    Activity mActivity;
    /**
     * Subscription of the latest area request; it is set in onSubscribe and released in
     * onComplete.
     */
    Disposable disposable;

    public CountryPager(Activity activity){
        this.mActivity=activity;
    }

    /**
     * Only a successful pick reaches mDataCallBack, as onSuccess with the chosen code string; a
     * fetch error is shown as a toast instead.
     */
    public void show(DataCallBack mDataCallBack){
        find_area_number(new DataCallBack() {
            @Override
            public void onError(String smg) {
                ToastUtil.showLong(mActivity,smg,false);
            }

            @Override
            public void onSuccess(Object msg) {
                ArrayList<FindArea> finalFindAreas=BaseApplication.getInstance().getFindAreas();
                // Natural order comes first; on API 24 and above listSort then re-sorts by
                // getSortValue, and that order is the one shown. Below API 24 the natural order
                // stays.
                Collections.sort(finalFindAreas);
                listSort(finalFindAreas,true);
                String tips = mActivity.getResources().getString(R.string.choose)+mActivity.getResources().getString(R.string.country_code);
                ArrayList<Map<String,String>> mapList=new ArrayList<>();
                for (int i=0;i<finalFindAreas.size();i++){
                    Map<String, String> map = new HashMap<>();
                    map.put("name",finalFindAreas.get(i).getState());
                    map.put("value",finalFindAreas.get(i).getCode());
                    mapList.add(map);
                }
                new CountryPagerDialog(mActivity).builder()
                        .addSheetItem(mapList, CountryPagerDialog.SheetItemColor.Gray,
                                new CountryPagerDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The dialog numbers rows from 1, so tapping the first row
                                        // gives which=1 and reads index 0.
                                        String area_code= finalFindAreas.get(which-1).getCode();
                                        mDataCallBack.onSuccess(area_code);
                                    }
                                })
                        .setCancelable(true)
                        .setTitle(tips)
                        .setTextSize(13)
                        .show();
            }
        },false);
    }
    /**
     * Callback of the most recent find_area_number2() call, read when its response arrives.
     */
    DataCallBack dataCallBack;
    public void find_area_number(DataCallBack mDataCallBack,boolean isForce){
        // The cache is used only when a list exists, a callback is given and the caller does not
        // force a refresh; a null callback or isForce=true always goes to the network.
        if (BaseApplication.getInstance().getFindAreas()!=null&&mDataCallBack!=null&&!isForce){
            mDataCallBack.onSuccess("ok");
        }else {
            // The area request is sent only after the handshake succeeds; on handshake failure
            // nothing reaches mDataCallBack.
            new CheckWifi(mActivity).checkHandshake_forUser(new DataCallBack() {
                @Override
                public void onSuccess(Object msg) {
                    find_area_number2(mDataCallBack);
                }

                @Override
                public void onError(String smg) {
                }
            });
        }
    }

    public void find_area_number2(DataCallBack mDataCallBack){
        Locale systemLocale;
        // API 24 added a locale list, so the first entry is the primary locale; older versions
        // expose a single locale.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            systemLocale= Resources.getSystem().getConfiguration().getLocales().get(0);
        }else{
            systemLocale = Resources.getSystem().getConfiguration().locale;
        }
        String defaultLanguage =systemLocale.getLanguage().toLowerCase();//获取系统语言
        String language = Prefs.with(mActivity).getString("param_appLang", defaultLanguage);
        // A stored "cn" or "tw" becomes "zh"; a value such as "en" passes through unchanged.
        language=language.replace("cn","zh").replace("tw","zh");

        // Stored before subscribing, because the observer reads the field and not the parameter.
        dataCallBack=mDataCallBack;
        ServiceCodeBean mServiceCodeBean= BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean mSessionKeyBean=BaseApplication.getInstance().getSessionKeyBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", mServiceCodeBean.getService_code());
            jsonObject.put("api_key", mSessionKeyBean.getKey());
            jsonObject.put("language", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("发送json", "language=" + language);
        String uUid= Uuid.getUUid(mActivity);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The request runs on an IO thread, and results are delivered on the main thread so
        // callbacks may touch the UI.
        RetrofitUtils.getInstance()
                .getRouteApi2(false)
                .find_area_number(uUid, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<FindArea>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    @Override
                    public void onNext(ArrayList<FindArea> findAreas) {
                        try {
                            String result = findAreas.toString();
                            LogUtil.e("BindPhone", result);
                            // Caching here lets later non-forced find_area_number() calls skip the
                            // network.
                            BaseApplication.getInstance().setFindAreas(findAreas);
                            if (dataCallBack!=null){
                                dataCallBack.onSuccess(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // String.valueOf turns a null message into "null"; that string matches no
                        // code, so the callback gets an empty string.
                        String parsingmsg=String.valueOf(e.getMessage());
                        String msg=parsingMsg(parsingmsg);
                        if (dataCallBack!=null){
                            dataCallBack.onError(msg);
                        }
                    }
                    @Override
                    public void onComplete() {
                        if (!disposable.isDisposed()){
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Maps an error message to text by the first status code it contains, checked in the order
     * 400, 401, 402, 403, 500. For example, "HTTP 401 Unauthorized" gives "Invalid login token",
     * and a message with none of these codes gives an empty string.
     */
    private String parsingMsg(String parsingmsg){
        String mss="";
        if (parsingmsg.contains("400")){
            mss="Invalid Message Format or Service Code";
        }else if (parsingmsg.contains("401")){
            mss="Invalid login token";
        }else if (parsingmsg.contains("402")){
            mss="Invalid api key";
        }else if (parsingmsg.contains("403")){
            mss="This number is already in use";
        }else if (parsingmsg.contains("500")){
            mss="Internal System error";
        }
        return mss;
    }

    /**
     * Sorts the list in place by getSortValue, ascending when isAsc is true, and returns the same
     * list. Below API 24 the list is returned untouched.
     */
    private <T extends ISortBean> ArrayList<T> listSort(ArrayList<T> list, boolean isAsc) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.sort((o1, o2) -> ((isAsc) ?
                    o1.getSortValue().compareTo(o2.getSortValue())
                    : o2.getSortValue().compareTo(o1.getSortValue())));
        }
        return list;
    }
}
