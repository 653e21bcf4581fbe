/*
 * Shows the app's version and a two-row vertical list: tapping row 0 opens the wizard screen
 * through JumpUtils.startActivityClear, and row 1 opens the in-app web page for the network speed
 * test. initData fills the item list and creates the adapter and the jumpUtils field, and initView
 * then attaches that adapter and its click handler, so initData has to run before initView or the
 * adapter is still null. The version line is the version label string followed by the package's
 * versionName.
 */
package com.lanmerix.soft.route_new.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.adpater.OnItemClickListener;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;
import com.lanmerix.soft.route_new.utils.view.ButtonItem;
import com.lanmerix.soft.route_new.web.WebActivity;
import com.lanmerix.soft.route_new.wizard.SelectProductController;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Disposable disposable;
    BaseApplication application;
    JumpUtils jumpUtils;
    private RecyclerCommonAdapter<ButtonItem> adapter;

    private ArrayList<ButtonItem> items = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Positions are indexes into items, so swapping the two add calls in initData swaps which
        // action each row triggers; any other position does nothing. Long clicks return false and
        // are left unconsumed.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                switch (position) {
                    case 0:
                        jumpUtils.startActivityClear(SelectProductController.class);
                        break;
                    case 1:
                        networkTest();
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position) {
                return false;
            }
        });

        setTitle("");
        // getText returns a CharSequence and the + turns it into a plain String, e.g. label
        // "Version:" and versionName "1.2.0" give "Version:1.2.0"; if the lookup fails only the
        // label content shows.
        versionTv.setText(getResources().getText(R.string.version) + getVersionName(this));
    }

    @Override
    public void initData() {
        jumpUtils = new JumpUtils(this);
        application=(BaseApplication)getApplicationContext();

        // Insertion order sets each row's position: this item is row 0 and the next one is row 1.
        ButtonItem item = new ButtonItem();
        item.setTitleId(R.string.wizard);
        item.setImgId(R.mipmap.wizard_set);
        items.add(item);

        item = new ButtonItem();
        item.setTitleId(R.string.menu_nettest_global);
        item.setImgId(R.mipmap.nettest_icon);
        items.add(item);


        // convert puts each ButtonItem's title string id and image id into the row layout's text
        // and image views.
        adapter = new RecyclerCommonAdapter<ButtonItem>(this, R.layout.about_item_layout, items) {
            @Override
            public void convert(RecyclerViewHolder holder, ButtonItem buttonItem) {
                holder.setText(R.id.set_tv, buttonItem.getTitleId());
                holder.setImageResource(R.id.set_iv, buttonItem.getImgId());
            }
        };

    }

    private void  networkTest(){
        JumpUtils jumpUtils=new JumpUtils(this);
        // WebActivity receives the page address, its title and a foot note under the keys url,
        // title and footNote.
        Bundle bundle=new Bundle();
        bundle.putString("url","http://speedtest.example/");
        bundle.putString("title",getResources().getString(R.string.menu_nettest_global));
        bundle.putString("footNote",getResources().getString(R.string.nettest_note));
        jumpUtils.startActivity(WebActivity.class,bundle);
    }

    private String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        // Looks up this app's own package with flags 0; NameNotFoundException is only logged, and
        // the method then returns its initial value.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
