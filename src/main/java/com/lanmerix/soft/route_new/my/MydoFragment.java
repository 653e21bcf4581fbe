/*
 * Builds the settings menu as a ListView of rows, each an ItemDto holding a display name, a
 * string-resource id used as the row's key, an icon and an optional hint. initData waits one
 * second on a background thread, then on the main thread refills the shared datas list through
 * setData and refreshes the adapter. reload and the cache-clearing dialog rebuild the list the
 * same way. The adapter's convert binds each row and attaches a click handler that switches on the
 * row's nameID to open speed-test pages, account screens, cache clearing, language choice, logout
 * or the system app-details screen. context is assigned in initData and is read by row binding,
 * click handlers and setData.
 */
package com.lanmerix.soft.route_new.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.CommAdapter.BaseViewHolder;
import com.lanmerix.soft.common.utils.CommAdapter.CommonAdapter;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ItemDto;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.AppStyle;
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.common.utils.LangUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心
 */
public class MydoFragment extends BaseFragment {
    @BindView(R.id.list_view)
    ListView listView;
    View headerView;

    /**
     * Created in initView over datas, so rows written into that same list appear once
     * notifyDataSetChanged is called.
     */
    CommonAdapter<ItemDto> adapter;
    /**
     * Shared row list: setData clears and refills it in place and the adapter reads it, so it is
     * never replaced by a new list.
     */
    List<ItemDto> datas = new ArrayList<>();
    Context context;
    Unbinder unbinder;
    String strLogTag = "MydoFragment";
    @Override
    public int initLayout() {
        return R.layout.fragment_mydo;
    }

    JumpUtils jumpUtils;
    UserInfoForApp userInfo;
    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);

        // Recycled row views pass through convert again, so every visible property, including
        // divider and chevron visibility, is set on both branches.
        adapter = new CommonAdapter<ItemDto>(context, datas, R.layout.mydo_item_layout) {
            @Override
            public void convert(BaseViewHolder helper, final ItemDto item) {
                helper.setText(R.id.title_tv, item.getName());
                helper.setImageResource(R.id.image_iv, item.getImagID());
                helper.setText(R.id.hint_tv, item.getHint());
                //最后一项隐藏分隔线
                if (helper.getPosition() == datas.size() - 1) {
                    helper.setVisible(R.id.divider_line, false);

                } else {
                    helper.setVisible(R.id.divider_line, true);
                }
                // The right chevron shows only for rows flagged by setDis_ic_right, which setData
                // does for the two speed-test rows and the permission row.
                if (item.isDis_ic_right()) {
                    helper.setVisible(R.id.ic_right, true);
                } else {
                    helper.setVisible(R.id.ic_right, false);
                }


                // Built for every row but only used as the title of the language action sheet, as
                // the "choose" text followed by the row name.
                String title = getResources().getString(R.string.choose) + item.getName();
                // For the language row, the hint set above is replaced by the description of the
                // saved language, read from param_appLang and falling back to the app locale
                // language when nothing is saved.
                switch (item.getNameID()) {
                    case R.string.menu_language:
                        final String defLang = LangUtils.getInstance(context).getAppLocaleLanguage(context);
                        String selected = Prefs.with(context).getString("param_appLang", defLang);
                        String langDes = LangUtils.getInstance(context).getLangDes(selected);
                        helper.setText(R.id.hint_tv, langDes);
                        break;
                }


                // A new listener is attached on each bind so the handler acts on the item now
                // shown in this recycled view, not on an older one.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows are matched by their string-resource id rather than by position; a
                        // row with no case, such as the about row, falls to default and does
                        // nothing.
                        switch (item.getNameID()) {

                            //网络测速
                            case R.string.menu_nettest_asia:
                                networkTest_Asia();
                                break;
                            case R.string.menu_nettest_global:
                                networkTest_global();
                                break;
                            //账号设置
                            case R.string.menu_accountSet:
                                jumpUtils = new JumpUtils(context);
                                //清空数据
                                ActivityUtil.getInstance(context).initiaForUserManage();
                                jumpUtils.startActivity(AccountSetActivity.class);
                                break;
                            //todo 是否删除磁盘缓存？
                            case R.string.menu_clearCache:
                                // Confirming clears the cache, then rebuilds the rows so the cache
                                // row's hint shows the size measured after clearing.
                                new AlertDialog.Builder(context).setTitle(R.string.menu_clearCache).setMessage(R.string.prompt_clearCache)
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            // The loading indicator is shown and dismissed around
                                            // work that runs synchronously inside this click
                                            // callback.
                                            showLoading();
                                            CacheManager.clearAllCache(context);
                                            setData();
                                            adapter.notifyDataSetChanged();
                                            dismissLoading();
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling only shows a toast; no cache or row
                                            // changes.
                                            ToastUtil.showLong(context, R.string.cancel, false);
                                        }
                                    }).show();
                                break;
                            case R.string.menu_language:
                                // Each language name goes into its own map under the key "name",
                                // the list shape addSheetItem takes.
                                String[] arr = getResources().getStringArray(R.array.sp_appLang);
                                ArrayList<Map<String, String>> listems = new ArrayList<>();
                                for (int i = 0; i < arr.length; i++) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", arr[i]);
                                    listems.add(map);
                                }


                                new ActionSheetDialog(context).builder()
                                        .addSheetItem(listems, ActionSheetDialog.SheetItemColor.Gray,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        //编号从1开始
                                                        helper.setText(R.id.hint_tv, LangUtils.getInstance(context).getLangDes(which - 1));
                                                        // The code at index which - 1 is saved under
                                                        // param_appLang, the same key convert reads for the
                                                        // hint. The cache is then cleared and
                                                        // CHANGEAPPLANGUAGE is posted on the default
                                                        // EventBus for its subscribers.
                                                        String langCode = LangUtils.getInstance(context).getAppLang(which - 1);

                                                        Prefs.with(context).write("param_appLang", langCode);
                                                        CacheManager.clearAllCache(context);
                                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.CHANGEAPPLANGUAGE));
                                                    }
                                                }).setCancelable(true).setTitle(title).show();
                                break;
                            //logout退出账号
                            case R.string.menu_logout:
                                ActivityUtil.getInstance(context).logout();
                                break;

                            case R.string.menu_permissionSetting:
                                gotoCommonSetting();
                                break;
                            case R.string.menu_userManage:
                                jumpUtils = new JumpUtils(context);
                                //清空数据
                                ActivityUtil.getInstance(context).initiaForUserManage();
                                jumpUtils.startActivity(UserManageActivity.class);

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

    /**
     * Discards all rows and rebuilds six in a fixed order. Hints such as cache size and version
     * are computed now, so they stay fixed until the next rebuild. Callers must call
     * notifyDataSetChanged afterwards.
     */
    private void setData() {
        datas.clear();
        ItemDto item0 = new ItemDto();
        item0.setName(context.getResources().getString(R.string.menu_nettest_global));
        item0.setNameID(R.string.menu_nettest_global);
        item0.setImagID(R.mipmap.speed_test_global);
        item0.setDis_ic_right(true);
        datas.add(item0);

        ItemDto item01 = new ItemDto();
        item01.setName(context.getResources().getString(R.string.menu_nettest_asia));
        item01.setNameID(R.string.menu_nettest_asia);
        item01.setImagID(R.mipmap.speed_test_asia);
        item01.setDis_ic_right(true);
        datas.add(item01);

        ItemDto item = new ItemDto();
        item.setName(context.getResources().getString(R.string.menu_language));
        item.setNameID(R.string.menu_language);
        item.setImagID(R.mipmap.lang);
        // No hint is set here; convert supplies the language description when the row is bound.
        datas.add(item);

        ItemDto item1 = new ItemDto();
        item1.setName(getResources().getString(R.string.menu_clearCache));
        item1.setNameID(R.string.menu_clearCache);
        item1.setImagID(R.mipmap.clean_cache);
        // The hint is the cacheCapacity label followed directly by the size text from
        // CacheManager, with no separator added.
        item1.setHint(context.getResources().getString(R.string.cacheCapacity) + CacheManager.getTotalCacheSize(context));
        datas.add(item1);

        ItemDto itemAbout = new ItemDto();
        itemAbout.setName(getResources().getString(R.string.menu_about));
        itemAbout.setNameID(R.string.menu_about);
        itemAbout.setImagID(R.mipmap.about);
        // The hint is the version label plus the package's version name, which is empty if the
        // package lookup fails.
        itemAbout.setHint(context.getResources().getString(R.string.version) + getVersionName(context));
        datas.add(itemAbout);

        ItemDto item5 = new ItemDto();
        item5.setName(getResources().getString(R.string.menu_permissionSetting));
        item5.setNameID(R.string.menu_permissionSetting);
        item5.setImagID(R.mipmap.permission);
        item5.setHint("");
        item5.setDis_ic_right(true);
        datas.add(item5);

        AppStyle.isWavlink();
    }

    /**
     * 延迟一秒后加载列表数据
     */
    @Override
    public void initData() {
        // The host activity becomes the context that row binding, click handlers and setData use.
        context = getActivity();
        // The one-second sleep runs off the main thread; only the list update is posted back,
        // because the adapter and its views must be touched on the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Opens the system application-details screen for this package, using a package: URI built
     * from the context's package name.
     */
    private void gotoCommonSetting() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * [获取应用程序版本名称信息]
     *
     * @param context
     * @return 当前应用的版本名称
     */
    private String getVersionName(Context context) {
        // Starts as the empty string, which is returned unchanged when NameNotFoundException is
        // caught.
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Opens WebActivity with its url, title, toolbar style and foot note passed as bundle strings;
     * networkTest_global fills the same keys with its own url and title.
     */
    private void networkTest_Asia() {
        JumpUtils jumpUtils = new JumpUtils(context);
        Bundle bundle = new Bundle();
        String url = " https://speedtest-asia.example/app";
        bundle.putString("url", url);
        bundle.putString("title", getResources().getString(R.string.menu_nettest_asia));
        bundle.putString("toolBarStyle", "middlelittle");
        bundle.putString("footNote", getResources().getString(R.string.nettest_note));

        jumpUtils.startActivity(WebActivity.class, bundle);
    }

    private void networkTest_global() {
        JumpUtils jumpUtils = new JumpUtils(context);
        Bundle bundle = new Bundle();
        String url = " http://speedtest-global.example/";
        bundle.putString("url", url);
        bundle.putString("title", getResources().getString(R.string.menu_nettest_global));
        bundle.putString("toolBarStyle", "middlelittle");
        bundle.putString("footNote", getResources().getString(R.string.nettest_note));

        jumpUtils.startActivity(WebActivity.class, bundle);
    }

    /**
     * The network-state callbacks from BaseFragment are empty; connectivity changes do not affect
     * this screen.
     */
    @Override
    public void linkedNet() {

    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void reLinkNet() {

    }

    @Override
    public void linkFail() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the rows like the delayed fill in initData, but runs right away, with no delay and
     * no isAdded check.
     */
    @Override
    public void reload() {
        setData();
        adapter.notifyDataSetChanged();
    }
}
