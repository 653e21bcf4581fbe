/*
 * Shows a two-column grid of the devices that belong to one sub-device, and opens the bind screen
 * for a tapped device. setTextView, called by the host activity with a sub-device ID, shows the ID
 * and reloads the grid from the socket_newdevicemmodel JSON read through JsonUtil. The adapter
 * created in initData wraps the datas list, so clearing and refilling that list and then calling
 * notifyDataSetChanged updates the view. Two helpers build JSONArrays in the same shape, a
 * subDevice plus a content list of code and name entries, from the application's current device
 * data.
 */
package com.lanmerix.soft.route_new.adddevice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.adddevice.model.SubDeviceContentItem;
import com.lanmerix.soft.route_new.bean.DeviceBean;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;
import com.lanmerix.soft.route_new.utils.JsonUtil;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment替换显示子设备下的具体设备
 */
public class FragmentSubDeviceContent extends BaseFragment {
    @BindView(R.id.subDevice_tv)
    TextView subDevice_tv;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    RecyclerCommonAdapter<SubDeviceContentItem> adapter;
    private GridLayoutManager manager;
    Unbinder unbinder;
    /**
     * The adapter holds this same list, so setSubDeviceContent changes it in place instead of
     * replacing it.
     */
    private ArrayList<SubDeviceContentItem> datas = new ArrayList<SubDeviceContentItem>();
    /**
     * Set in onAttach; used for the toast and the JSON lookup.
     */
    Context context;
    boolean isReady = false;

    public static FragmentSubDeviceContent newInstance(boolean NeedLoad) {
        Bundle args = new Bundle();
        args.putBoolean("key", NeedLoad);
        FragmentSubDeviceContent fragment = new FragmentSubDeviceContent();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_subdevice_content;
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Two spans per row; the later setOrientation call wins, so the grid scrolls vertically.
        manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Pull-to-refresh and load-more are both off, so the list changes only through
        // setSubDeviceContent.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // adapter must already exist from initData, or the grid gets a null adapter.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {

        adapter = new RecyclerCommonAdapter<SubDeviceContentItem>(getActivity(), R.layout.fragment_subdevice_content_item, datas) {
            @Override
            public void convert(RecyclerViewHolder holder, final SubDeviceContentItem subDeviceContentItem) {
                holder.setText(R.id.title_tv, subDeviceContentItem.getTitle());
                ImageView imageView = holder.getView(R.id.device_iv);
                imageView.setVisibility(subDeviceContentItem.isShowImg() ? View.VISIBLE : View.GONE);
                imageView.setImageResource(subDeviceContentItem.getImgId());
                // Each tap shows the item's title as a toast and opens BindDeviceActivity with the
                // item's code as its string extra.
                holder.setOnClickListener(R.id.item_rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showLong(context, subDeviceContentItem.getTitle(), false);

                        JumpUtils jumpUtils=new JumpUtils(getActivity());
                        jumpUtils.startActivityWithString(BindDeviceActivity.class,subDeviceContentItem.getCode());

                    }
                });
            }


        };

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Needs initView to have bound the views; called before that, subDevice_tv is null.
     */
    public void setTextView(String subDeviceID) {

        subDevice_tv.setText(subDeviceID);
        setSubDeviceContent(subDeviceID);
    }


    /*动态加载子设备含有的具体设备*/
    public void setSubDeviceContent(String subDeviceID) {
        // Clearing first drops the previous sub-device's devices, so if no entry matches the ID
        // the grid ends up empty.
        datas.clear();
        JsonUtil jsonUtil = new JsonUtil();
        JSONObject jsonObject = jsonUtil.getJson(context, "socket_newdevicemmodel");
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("newDevice");
            // Entry chosen by JsonUtil.findJSONArray for the subDevice key and this ID; a null
            // result leaves the list empty.
            JSONObject object = jsonUtil.findJSONArray(jsonArray, "subDevice", subDeviceID);

            if (object != null) {

                JSONArray devices = object.getJSONArray("content");

                for (int i = 0; i < devices.length(); i++) {
                    JSONObject jsonObject_content = devices.getJSONObject(i);
                    // getString throws JSONException when code or name is missing; the catch then
                    // keeps the items added so far and skips the rest.
                    String code = jsonObject_content.getString("code");
                    String name = jsonObject_content.getString("name");

                    SubDeviceContentItem item = new SubDeviceContentItem();
                    item.setTitle(name);
                    item.setCode(code);
                    // Every device gets the same appliance icon, with the image shown.
                    item.setImgId(R.mipmap.appliance);
                    item.setShowImg(true);
                    datas.add(item);

                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so the grid shows whatever datas holds, even after a
        // JSONException.
        adapter.notifyDataSetChanged();
    }

    public JSONArray getRouteCModel() {

        JSONArray jsonArray=new JSONArray();

        DeviceBean deviceBean=BaseApplication.getInstance().getDeviceBean();

        JSONObject jsonObject=new JSONObject();
        // Sub-device name is a fixed prefix plus the LAN MAC with colons removed and lower-cased,
        // e.g. AA:BB:CC:DD:EE:FF gives WLINKGW_aabbccddeeff; a null device bean throws
        // NullPointerException here.
        String subDevice="WLINKGW_"+deviceBean.getLanMacAddr().replace(":","").toLowerCase();

        try {
            jsonObject.put("subDevice",subDevice);
            JSONArray array2=new JSONArray();
            // With deviceNum at 1 the loop adds a single entry holding fixed code and name values.
            int  deviceNum=1;
            for (int i=0;i<deviceNum;i++){
                JSONObject jsonObject_i=new JSONObject();
                jsonObject_i.put("code","newCode");
                jsonObject_i.put("name","newName");
                array2.put(jsonObject_i);
            }
            jsonObject.put("content",array2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArray.put(jsonObject);
        return  jsonArray;




    }








    public JSONArray getRouteCModelFromGET_DEVICES() {

        JSONArray jsonArray=new JSONArray();


        List<GetDevicesBean>  getDevicesBeans= BaseApplication.getInstance().getGetDevicesBeans();


        // One array entry per device, so an empty list yields an empty array.
        for (GetDevicesBean devicesBean:getDevicesBeans){

            JSONObject jsonObject=new JSONObject();

            try {

                String uuid=devicesBean.getDevice_uuid();
                jsonObject.put("subDevice",devicesBean.getDevice_uuid());

                JSONArray array2=new JSONArray();

                int  deviceNum=1;
                for (int i=0;i<deviceNum;i++){
                    JSONObject jsonObject_i=new JSONObject();
                    jsonObject_i.put("code",""+uuid);
                    // Name is the last four UUID characters plus a suffix, e.g. a uuid ending in
                    // 3f9a gives 3f9a电器; a UUID shorter than four characters throws
                    // StringIndexOutOfBoundsException, which the JSONException catch does not
                    // handle.
                    jsonObject_i.put("name",uuid.substring(uuid.length()-4)+"电器");
                    array2.put(jsonObject_i);
                }
                jsonObject.put("content",array2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);

        }




        return  jsonArray;




    }


    /**
     * All four network-state callbacks are overridden to do nothing.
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
}
