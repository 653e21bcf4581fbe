/*
 * Shows a three-step Wi-Fi setup list, whose second row reports the current Wi-Fi name and status,
 * plus a button that opens the system Wi-Fi settings. initData builds the rows in datas and
 * creates the adapter, and initView then attaches that adapter and calls setNetError. initData
 * must therefore run first, or the adapter is null and datas.get(1) fails. The base fragment's
 * link callbacks route to setNetReady or setNetError, which rewrite row 1 in place and redraw the
 * list.
 */
package com.lanmerix.soft.route_new.wifiSetting.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.NetworkUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;
import com.lanmerix.soft.route_new.wifiSetting.model.SetModel;

import java.util.ArrayList;

public class WifiSettingFragment extends BaseFragment {

    /**
     * Argument key that newInstance writes and initData reads back, defaulting to false.
     */
    private static final String NEED_DIMISS = "need_dimiss";
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.login_tv)
    RoundTextView loginTv;
    Unbinder unbinder;

    /**
     * Created in initData over datas, so edits to the models in datas appear once
     * notifyDataSetChanged is called.
     */
    RecyclerCommonAdapter<SetModel> adapter;
    private ArrayList<SetModel> datas = new ArrayList<>();

    boolean mIsNeedJumpToLogin;

    private LinearLayoutManager manager;

    public static WifiSettingFragment newInstance(boolean isNeedDimiss) {
        WifiSettingFragment fragment = new WifiSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NEED_DIMISS , isNeedDimiss);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int initLayout() {
        return R.layout.fragment_wifi_setting;
    }


    @Override
    public void unLinkNet() {
        setNetError();
    }

    @Override
    public void linkedNet() {
        setNetReady();
    }

    @Override
    public void reLinkNet() {
        setNetReady();
    }

    @Override
    public void linkFail() {
        setNetError();
    }


    /**
     * Marks row 1, the Wi-Fi row that initData adds second, as linked. A null, empty or "No
     * Connection" name from WifiAdmin is replaced by the no_connect string, so the row never shows
     * a blank name; a real network name is kept exactly as returned.
     */
    private void setNetReady() {
        WifiAdmin admin = new WifiAdmin(getContext());
        SetModel model=datas.get(1);
        String tmpWifiName = admin.getWifiName();
        if (null == tmpWifiName||tmpWifiName.length()==0||tmpWifiName.contains("No Connection")) {
            tmpWifiName = getResources().getString(R.string.no_connect);
        }
        model.setNetName(tmpWifiName);
        model.setNetId(R.mipmap.wifi_linked);
        // The model was changed in place, so the adapter has to be told to rebind the rows.
        adapter.notifyDataSetChanged();
        loginTv.setText(R.string.finish_setting);
    }

    /**
     * Works like setNetReady but sets the error icon. It also forces the name to no_connect
     * whenever Wi-Fi is switched off, even if WifiAdmin still reports a name.
     */
    private void setNetError() {
        WifiAdmin admin = new WifiAdmin(getContext());
        SetModel model=datas.get(1);
        String tmpWifiName = admin.getWifiName();
        if (tmpWifiName==null||tmpWifiName.length()==0||tmpWifiName.contains("No Connection")) {
            tmpWifiName = getResources().getString(R.string.no_connect);
        }

        if(!NetworkUtil.isWifiEnabled(getContext())) {
            tmpWifiName = getResources().getString(R.string.no_connect);
        }
        model.setNetName(tmpWifiName);
        model.setNetId(R.mipmap.wifi_icon_error);
        adapter.notifyDataSetChanged();
        loginTv.setText(R.string.finish_setting);
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);
        // Pull-to-refresh and load-more are both turned off; the list only ever holds the three
        // rows from initData.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        SetHeaderView setHeaderView = new SetHeaderView(getContext());
        TextView titleTv = setHeaderView.findViewById(R.id.title_tv);
        // The header is added before the adapter is set and sits above the three step rows.
        recyclerView.addHeaderView(setHeaderView);
        recyclerView.setAdapter(adapter);

        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWifi();
            }
        });

        // The list starts in the error state until a link callback reports a connection.
        setNetError();

    }

    /**
     * From API 11 on, this uses the public Wi-Fi settings action; older releases fall back to
     * naming the Settings app's Wi-Fi screen directly.
     */
    private void setWifi() {
        //直接跳转到Wifi设置界面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
        // Requires the fragment to be created through newInstance; without arguments, getArguments
        // returns null and this line throws.
        mIsNeedJumpToLogin = getArguments().getBoolean(NEED_DIMISS, false);

        // Row 0 sets no netId or netName, so they stay at 0 and null. It is the only row whose
        // line is hidden.
        SetModel model = new SetModel();
        model.setStepName(R.string.finish_step1);
        model.setSetImgId(R.mipmap.setting_icon);
        model.setTitle(R.string.finish_title1);
        model.setSubTitle(R.string.finish_content1);
        model.setShowNet(true);
        model.setShowLine(false);
        datas.add(model);

        // Row 1 is the Wi-Fi row that setNetReady and setNetError look up by index 1, so its
        // position in datas must not change. It starts with the error icon and the no_connect
        // text.
        model = new SetModel();
        model.setStepName(R.string.finish_step2);
        model.setNetId(R.mipmap.wifi_icon_error);
        model.setSetImgId(R.mipmap.wifi_iflag);
        model.setTitle(R.string.finish_title2);
        model.setSubTitle(R.string.finish_content2);
        model.setShowNet(true);
        String tmpWifiName = getResources().getString(R.string.no_connect);
        model.setNetName(tmpWifiName);
        model.setShowLine(true);
        datas.add(model);


        // Row 2, like row 0, sets no network fields, but it shows its line.
        model = new SetModel();
        model.setStepName(R.string.finish_step3);
        model.setSetImgId(R.mipmap.logo_icon);
        model.setTitle(R.string.finish_title3);
        model.setSubTitle(R.string.finish_content3);
        model.setShowNet(true);
        model.setShowLine(true);
        datas.add(model);

        adapter = new RecyclerCommonAdapter<SetModel>(getContext(), R.layout.wifi_settingitem_layout,
                datas) {
            // Binds a row each time the list shows it and copies every field from the model, so a
            // recycled row does not keep an earlier row's values.
            @Override
            public void convert(RecyclerViewHolder holder,SetModel setModel) {
                holder.setText(R.id.step_tv,setModel.getStepName());
                holder.setImageResource(R.id.set_iv,setModel.getSetImgId());

                holder.setText(R.id.title_tv,setModel.getTitle());
                holder.setText(R.id.titlesub_tv,setModel.getSubTitle());

                // This resolved string replaces whatever the previous call placed in titlesub_tv,
                // so it is the subtitle the row ends up showing.
                holder.setText(R.id.titlesub_tv, WifiSettingFragment.this.getResources().getString(setModel.getSubTitle()));

                holder.setText(R.id.net_name_tv,setModel.getNetName());
                holder.setImageResource(R.id.net_iv,setModel.getNetId());

                RelativeLayout relativeLayout = holder.getView(R.id.net_rl);

                // GONE also takes away the panel's space in the row layout.
                relativeLayout.setVisibility(setModel.isShowNet() ? View.VISIBLE :View.GONE);

                TextView lineTv = holder.getView(R.id.line_tv);

                lineTv.setVisibility(setModel.isShowLine() ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings before the view is torn down; recyclerView and loginTv
        // must not be used after this call.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.e(getClass().getSimpleName() + "OnDestroy()", "-->");
    }

    private void jumpToLoginActivity() {
    }

}
