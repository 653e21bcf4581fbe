/*
 * Shows the router's advanced settings as a three-column grid of tiles, each of which opens its
 * own settings activity. When the view is created, the fragment asks CloudOperating for the
 * "routerConfig" attribute, and the lazily built DataCallBack handles the reply. On a zero resCode
 * it reads touchlink_en for models whose ModelType contains "Mesh", rebuilds the tile list in
 * datas and notifies the adapter. Errors are passed as strings through the Handler and shown as
 * toasts on the thread that created it.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ItemDto;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_TouchLinkActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_adminPwdActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_lanSetActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_ledTipActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_rebootRouterActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_regionTimeZoneActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_signalConditionActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_sysUpgradeActivity;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.MessageUtils;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    Unbinder unbinder;
    public RecyclerCommonAdapter<ItemDto> adapter;
    /**
     * Holds the tiles, in display order. getItemDatas clears and refills this same object instead
     * of assigning a new list, so the list handed to the adapter at construction stays the one
     * that gets updated.
     */
    public ArrayList<ItemDto> datas=new ArrayList<>();
    Activity mContext;
    Handler handler;
    DataCallBack mCheckDataBack;
    CloudOperating cloudOperating;
    JumpUtils jumpUtils;
    /**
     * The message `what` code that the Handler turns into a long toast of the message's String
     * obj.
     */
    final int handler_showmessage=0;
    /**
     * Set to 1 only by a routerConfig reply for a Mesh model. Any other value leaves the TouchLink
     * tile out of the grid. It starts at 0, and non-Mesh replies never change it.
     */
    int touchlink_en=0;

    /**
     * Stores the flag under "key" in the fragment arguments, which Android keeps across fragment
     * re-creation.
     */
    public static AdvancedFragment newInstance(boolean key) {

        Bundle args = new Bundle();
        args.putBoolean("key",key);
        AdvancedFragment fragment = new AdvancedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_advanced;
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // The Handler is created before the routerConfig request, because that request's error
        // path posts to it.
        initHandler();
        initRecyclerView();
        // Starts the asynchronous config fetch. The tiles appear only after a successful reply
        // calls refreshData, so the grid is empty until then.
        gotRouterConfig();
    }

    @Override
    public void initData() {
        mContext = getActivity();
        jumpUtils= new JumpUtils(getActivity());
        initAdapter();
    }

    private void initRecyclerView(){
        // Three tiles per row. The margin rule in convert depends on this column count.
        GridLayoutManager manager = new GridLayoutManager(getContext() , 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new RecyclerCommonAdapter<ItemDto>(mContext,R.layout.advanced_set_item,datas) {
            @Override
            public void convert(final RecyclerViewHolder holder, final ItemDto itemDto) {
                // A NameID of 0 marks the blank filler tile. Its icon and label are hidden rather
                // than removed, so the cell still takes its place in the grid.
                if (itemDto.getNameID() != 0) {
                    holder.setImageResource(R.id.imag_iv ,itemDto.getImagID());
                    holder.setText(R.id.tv_name ,itemDto.getNameID());
                }else{
                    holder.setVisible(R.id.imag_iv,View.INVISIBLE);
                    holder.setVisible(R.id.tv_name,View.INVISIBLE);
                }

                final LinearLayout linearLayout = holder.getView(R.id.main_ll);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
                int position = holder.getAdapterPosition();
                // The right margin is 0 when position mod 3 is 0, and the bottom margin is 0 only
                // past position 6. For example, position 0 gets right 0 and bottom 3, position 4
                // gets right 3 and bottom 3, and position 7 gets right 3 and bottom 0.
                param.setMargins(0,0,Math.floorMod(position,3)==0?0:3,position>6?0:3);
                linearLayout.setLayoutParams(param);

                //点击事件
                holder.setOnClickListener(R.id.main_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("NameID",itemDto.getNameID());

                        // Dispatches on the tile's string resource ID. The same ID is passed as
                        // "NameID" in the bundle, and the blank filler tile (ID 0) falls to
                        // default, so tapping it does nothing.
                        switch (itemDto.getNameID()){
                            case R.string.featureSet_adminPwd:
                                jumpUtils.startActivity(FeatureSet_adminPwdActivity.class, bundle);
                                break;
                            case R.string.featureSet_TouchLink:
                                jumpUtils.startActivity(FeatureSet_TouchLinkActivity.class, bundle);
                                break;
                            case R.string.featureSet_lanSet:
                                jumpUtils.startActivity(FeatureSet_lanSetActivity.class, bundle);
                                break;
                            case R.string.featureSet_ledTip:
                                jumpUtils.startActivity(FeatureSet_ledTipActivity.class, bundle);
                                break;
                            case R.string.featureSet_rebootRouter:
                                jumpUtils.startActivity(FeatureSet_rebootRouterActivity.class, bundle);
                                break;
                            case R.string.featureSet_regionTimeZone:
                                jumpUtils.startActivity(FeatureSet_regionTimeZoneActivity.class, bundle);
                                break;
                            case R.string.featureSet_signalCondition:
                                jumpUtils.startActivity(FeatureSet_signalConditionActivity.class, bundle);
                                break;
                            case R.string.featureSet_sysUpgrade:
                                jumpUtils.startActivity(FeatureSet_sysUpgradeActivity.class,bundle);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
    }

    //刷新Item
    private void refreshData(){
        // Rebuilds the list first and then notifies the adapter, so the adapter redraws from the
        // new contents.
        getItemDatas();
        adapter.notifyDataSetChanged();
    }

    private void initHandler(){
        // Handles only the show-message code. Any other `what` value is ignored.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case handler_showmessage:
                        String mString = (String)msg.obj;
                        ToastUtil.showLong(mContext,mString,false);
                        break;
                }

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 构建功能项列表
     */
    private ArrayList<ItemDto> getItemDatas() {
        // Clearing first keeps repeated refreshes from stacking duplicate tiles. The result is
        // seven fixed tiles, plus TouchLink at the front when touchlink_en is 1, plus one blank
        // tile at the end.
        datas.clear();
        ItemDto itemDto = new ItemDto();

        if (touchlink_en == 1) {
            /** 接入 */
            itemDto = new ItemDto();
            itemDto.setNameID(R.string.featureSet_TouchLink);
            itemDto.setImagID(R.mipmap.set_touchlink);
            datas.add(itemDto);
        }
        itemDto = new ItemDto();
        itemDto.setNameID(R.string.featureSet_ledTip);
        itemDto.setImagID(R.mipmap.set_led_tip);
        datas.add(itemDto);

        itemDto = new ItemDto();
        itemDto.setNameID(R.string.featureSet_signalCondition);
        itemDto.setImagID(R.mipmap.set_signal_condition);
        datas.add(itemDto);

        /** 修改管理密码 */
        itemDto = new ItemDto();
        itemDto.setNameID(R.string.featureSet_adminPwd);
        itemDto.setImagID(R.mipmap.set_admin_pwd);
        datas.add(itemDto);

        /** 地区与时区设置 */
        itemDto = new ItemDto();
        itemDto.setNameID(R.string.featureSet_regionTimeZone);
        itemDto.setImagID(R.mipmap.set_region_timezone);
        datas.add(itemDto);
        /** 局域网设置 */
        itemDto = new ItemDto();
        itemDto.setNameID(R.string.featureSet_lanSet);
        itemDto.setImagID(R.mipmap.set_lan_set);
        datas.add(itemDto);

        /** 系统升级 */
        itemDto = new ItemDto();
        itemDto.setNameID(R.string.featureSet_sysUpgrade);
        itemDto.setImagID(R.mipmap.set_sys_upgrade);
        datas.add(itemDto);
        /** 重启路由器 */
        itemDto = new ItemDto();
        itemDto.setNameID(R.string.featureSet_rebootRouter);
        itemDto.setImagID(R.mipmap.set_reboot_router);
        datas.add(itemDto);

        // The trailing filler tile, with a name and image of 0, which convert renders invisible
        // and the click switch ignores.
        itemDto = new ItemDto();
        itemDto.setNameID(0);
        itemDto.setImagID(0);
        datas.add(itemDto);

        return datas;
    }

    private void gotRouterConfig(){
        // Creates a CloudOperating for the host activity, attaches the shared callback, and
        // requests the "routerConfig" attribute. The reply arrives later through onSuccess or
        // onError.
        cloudOperating= CloudOperating.newInstance(mContext);
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("routerConfig");
    }

    /**
     * The BaseFragment network-state hooks are left empty here, so connection changes do nothing
     * in this fragment.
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

    private DataCallBack getCheckDataBack(){
        // The callback is created once and reused on later calls.
        if(mCheckDataBack==null) {
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    dismissLoading();
                    try {
                        JSONObject jsonObject_all = (JSONObject) o;
                        String jsonObject_resCode_str = jsonObject_all.getInt("resCode") + "";
                        // Any nonzero resCode returns early without touching the list, so the grid
                        // keeps whatever it showed before. The loading indicator has already been
                        // dismissed at this point.
                        if (0 != Integer.parseInt(jsonObject_resCode_str)) {
                            return;
                        }
                        JSONObject jsonObject_result = jsonObject_all.getJSONObject("result");
                        JSONObject jsonObject_routerConfig = jsonObject_result.getJSONObject("routerConfig");
                        String jsonObject_routerConfig_ModelType_str = jsonObject_routerConfig.getString("ModelType");
                        // For a ModelType such as "Mesh…", touchlink_en is read from the reply.
                        // For other models the key is not read and the previous value stays.
                        if(jsonObject_routerConfig_ModelType_str.contains("Mesh")) {
                            touchlink_en = jsonObject_routerConfig.getInt("touchlink_en");
                        }
                        // Reached only after a zero resCode. A missing result, routerConfig or
                        // ModelType key throws JSONException, which is printed, and the list is
                        // not rebuilt.
                        refreshData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String mString) {

                    // The error text goes through MessageUtils along with the Handler and the
                    // show-message code, which leads to a long toast.
                    MessageUtils.newInstance(mContext).sendHandler(handler,handler_showmessage,mString);
                    dismissLoading();
                }
            };
        }
        return mCheckDataBack;
    }

}
