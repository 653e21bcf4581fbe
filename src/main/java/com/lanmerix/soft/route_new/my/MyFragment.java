/*
 * Shows a settings list whose rows are ItemDto objects in datas, drawn by an anonymous
 * CommonAdapter. setData rebuilds datas from resources, the cache size and package information.
 * initData runs setData once on the main thread after a one-second delay, and reload and the
 * clear-cache dialog run it again, each followed by notifyDataSetChanged. A tap is dispatched on
 * the row's nameID to a cache-clearing dialog, a language picker, logout, the system settings
 * screen for the app, or WebActivity pages. Those pages get their address, title, toolbar style
 * and optional footnote in a Bundle.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.CommAdapter.BaseViewHolder;
import com.lanmerix.soft.common.utils.CommAdapter.CommonAdapter;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LangUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ItemDto;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.AppStyle;
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.route_new.utils.LanguagePager;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment {

    View headerView;
    @BindView(R.id.list_view)
    ListView listView;
    Unbinder unbinder;

    Activity context;
    /**
     * The adapter reads this list directly; it is cleared and refilled in place, so
     * notifyDataSetChanged must follow each change.
     */
    List<ItemDto> datas = new ArrayList<>();
    CommonAdapter<ItemDto> adapter;
    UserInfoForApp userInfo;
    JumpUtils jumpUtils;
    String strLogTag = "MydoFragment";
    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // convert runs each time a row is drawn and sets that row's click listener there, so the
        // listener acts on the item the row currently shows.
        adapter = new CommonAdapter<ItemDto>(context,datas, R.layout.mydo_item_layout){
            @Override
            public void convert(final BaseViewHolder helper, final ItemDto item) {
                helper.setText(R.id.title_tv,item.getName());
                helper.setImageResource(R.id.image_iv,item.getImagID());
                helper.setText(R.id.hint_tv,item.getHint());
                // The last row has no divider; with six rows, only position 5 hides it.
                if (helper.getPosition()==(datas.size()-1)){
                    helper.setVisible(R.id.divider_line,false);
                }else {
                    helper.setVisible(R.id.divider_line,true);
                }

                if (item.isDis_ic_right()){
                    helper.setVisible(R.id.ic_right,true);
                }else {
                    helper.setVisible(R.id.ic_right,false);
                }
                String hint=item.getHint();
                String toast_title=getResources().getString(R.string.choose)+item.getName();
                String title=item.getName();

                // The language row's hint is recomputed on every draw. LangUtils turns the saved
                // param_appLang key, or the app's current locale language when none is saved, into
                // a readable name, so the hint follows a change without rebuilding datas.
                if (item.getNameID() == R.string.menu_language){
                    String currentLanguage= LangUtils.getInstance(MyFragment.this.context).getAppLocaleLanguage(MyFragment.this.context);
                    String appLangKey = Prefs.with(MyFragment.this.context).getString("param_appLang", currentLanguage);
                    hint= LangUtils.getInstance(MyFragment.this.context).getLangDes(appLangKey);
                    helper.setText(R.id.hint_tv, hint);
                }
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatch uses the string resource id in nameID, so a row whose id has no
                        // case here, such as the about row, does nothing when tapped.
                        switch (item.getNameID()){
                            case R.string.menu_clearCache:

                                new androidx.appcompat.app.AlertDialog.Builder(context)
                                        .setTitle(R.string.menu_clearCache)
                                        .setMessage(R.string.prompt_clearCache)
                                        .setPositiveButton(R.string.confirm, new AlertDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //刷新界面
                                                MyFragment.this.showLoading();
                                                CacheManager.clearAllCache(MyFragment.this.context);
                                                setData();
                                                adapter.notifyDataSetChanged();
                                                MyFragment.this.dismissLoading();
                                            }
                                        })

                                        .setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancelling only shows a long toast with the cancel
                                                // text and leaves the cache as it is.
                                                ToastUtil.showLong(context, R.string.cancel, false);
                                            }
                                        }).show();

                                break;
                            case R.string.menu_language:
                                final  LanguagePager languagePager=new LanguagePager(context);
                                // The picker starts on the app's current language. A choice is
                                // applied only on API 17 and later, where the cache is also
                                // cleared; on older versions, and on error, nothing changes.
                                languagePager.setDefault(languagePager.getAppLocaleLanguage(context))
                                        .show(new DataCallBack() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                                                    languagePager.changeAppLanguage(context,true);
                                                    CacheManager.clearAllCache(MyFragment.this.context);
                                                }
                                            }

                                            @Override
                                            public void onError(String errMsg) {
                                            }
                                        });
                                break;
                            case R.string.menu_logout:
                                ActivityUtil.getInstance(context).logout();
                                break;
                            case R.string.menu_nettest_global:
                                networkTest_global();
                                break;
                            case R.string.menu_nettest_asia:
                                networkTest_Asia();
                                break;
                            case R.string.privacy_policy:
                                privacy_policy();
                                break;
                            case R.string.menu_permissionSetting:
                                gotoCommonSetting();
                                break;
                            default:
                                break;
                        }
                    }
                });

            }

        };

        listView.setAdapter(adapter);
    }


    private void setData(){

        // Clearing first lets setData run repeatedly without duplicating rows.
        datas.clear();
        ItemDto ping=new ItemDto();
        // Each row stores the same string id it takes its label from, and the click handler
        // dispatches on that id rather than on the position, so left-out rows shift nothing.
        ping.setName(context.getResources().getString(R.string.menu_nettest_global));
        ping.setNameID(R.string.menu_nettest_global);
        ping.setImagID(R.mipmap.speed_test_global);
        ping.setDis_ic_right(true);
        // When AppStyle.isMaginon() is true, both speed-test rows are built but not added, leaving
        // four rows instead of six.
        if (!AppStyle.isMaginon()) {
            datas.add(ping);
        }

        ItemDto ping_china=new ItemDto();
        ping_china.setName(context.getResources().getString(R.string.menu_nettest_asia));
        ping_china.setNameID(R.string.menu_nettest_asia);
        ping_china.setImagID(R.mipmap.speed_test_asia);
        ping_china.setDis_ic_right(true);
        if (!AppStyle.isMaginon()) {
            datas.add(ping_china);
        }

        ItemDto language=new ItemDto();
        language.setName(context.getResources().getString(R.string.menu_language));
        language.setNameID(R.string.menu_language);
        language.setImagID(R.mipmap.lang);
        datas.add(language);

        ItemDto clearCache=new ItemDto();
        clearCache.setName(getResources().getString(R.string.menu_clearCache));
        clearCache.setNameID(R.string.menu_clearCache);
        clearCache.setImagID(R.mipmap.clean_cache);
        // The hint is the capacity label followed by CacheManager's total size at the moment
        // setData runs.
        clearCache.setHint(context.getResources().getString(R.string.cacheCapacity)+CacheManager.getTotalCacheSize(context));
        datas.add(clearCache);

        ItemDto about=new ItemDto();
        about.setName(getResources().getString(R.string.menu_about));
        about.setNameID(R.string.menu_about);
        about.setImagID(R.mipmap.about);
        // The hint is the version label followed by the package's versionName, or by an empty
        // string if the lookup fails.
        about.setHint(context.getResources().getString(R.string.version)+getVersionName(context));
        datas.add(about);

        ItemDto curPermission=new ItemDto();
        curPermission.setName(getResources().getString(R.string.menu_permissionSetting));
        curPermission.setNameID(R.string.menu_permissionSetting);
        curPermission.setImagID(R.mipmap.permission);
        curPermission.setHint("");
        curPermission.setDis_ic_right(true);
        datas.add(curPermission);

    }

    @Override
    public void initData() {
        // Assigned before the delayed setData call below, which reads every row label through it.
        context=getActivity();

        // Rows are filled on the main thread about one second after initData, so the list starts
        // empty. An interruption of the wait is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(1000);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A fragment that has left its screen in the meantime has no rows to fill.
                            if (isAdded()) {
                                setData();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();


    }

    private void gotoCommonSetting() {
        Intent intent = new Intent();
        // This action opens the system application-details screen, and the package URI built from
        // this app's package name selects its own page.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startActivity(intent);
    }
    /**
     * 版本名
     */
    private String getVersionName(Context context) {
        //获取包管理者
        PackageManager packageManager = context.getPackageManager();
        //获取包信息
        PackageInfo packageInfo = null;
        String versionName="";
        try {
            // On NameNotFoundException the empty default is returned.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    private void privacy_policy(){
        // Each web action opens WebActivity through JumpUtils with a Bundle holding url, title and
        // toolBarStyle. The speed tests also add footNote, the same extra names MallFragment reads
        // from its host activity's intent.
        JumpUtils jumpUtils = new JumpUtils(context);
        Bundle bundle =new Bundle();
        bundle.putString("url","https://www.vendor.example/en_us/about/terms_en.html");
        bundle.putString("title", getResources().getString(R.string.privacy_policy));
        bundle.putString("toolBarStyle","middlelittle");
        jumpUtils.startActivity(WebActivity.class,bundle);
    }
    private void networkTest_Asia(){
        JumpUtils jumpUtils = new JumpUtils(context);
        Bundle bundle =new Bundle();
        bundle.putString("url"," https://myplugin.speedtest.cn/examplebrand");
        bundle.putString("title", getResources().getString(R.string.menu_nettest_asia));
        bundle.putString("toolBarStyle","middlelittle");
        // Both speed-test pages get the same note from the nettest_note string.
        bundle.putString("footNote",getResources().getString(R.string.nettest_note));
        jumpUtils.startActivity(WebActivity.class,bundle);
    }

    private void networkTest_global(){
        JumpUtils jumpUtils = new JumpUtils(context);
        Bundle bundle =new Bundle();
        bundle.putString("url"," http://examplebrand.speedtestcustom.com/");
        bundle.putString("title", getResources().getString(R.string.menu_nettest_global));
        bundle.putString("toolBarStyle","middlelittle");
        bundle.putString("footNote",getResources().getString(R.string.nettest_note));
        jumpUtils.startActivity(WebActivity.class,bundle);
    }


    @Override
    public void reLinkNet() {

    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void linkedNet() {

    }

    @Override
    public void linkFail() {

    }

    @Override
    public void reload(){
        // Rebuilding from resources makes labels and hints follow the current language and cache
        // size.
        setData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
