/*
 * Shows a vertical list of sub-device names read from a bundled JSON model and reports the chosen
 * one to a SelectSubDeviceListener. onAttach takes a key from the host activity's intent extra
 * "data". initData passes that key to setSubDeviceList, which turns the array stored under it into
 * SubDeviceItem entries in datas and builds the adapter. Tapping a row reports its title and
 * repaints the rows, and setListener reports the first item at once. getRouteCModel and
 * getRouteCModelFromGET_DEVICES build JSON arrays in the same subDevice/content shape from
 * application-wide device data.
 */
package com.lanmerix.soft.route_new.adddevice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.adddevice.model.SubDeviceItem;
import com.lanmerix.soft.route_new.bean.DeviceBean;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.utils.JsonUtil;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子设备列表fragment
 */
public class FragmentSubDeviceList extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in initView and null before then; setListener's worker thread and
     * the click handler both read it.
     */
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    Unbinder unbinder;

    /**
     * Assigned only in setSubDeviceList, which builds a new adapter over the shared datas list on
     * every call.
     */
    RecyclerCommonAdapter<SubDeviceItem> adapter;
    private LinearLayoutManager manager;
    private SelectSubDeviceListener listener;
    /**
     * Set in initData from getContext() just before setSubDeviceList runs, because
     * setSubDeviceList passes it to JsonUtil.getJson.
     */
    Context context;
    /**
     * Read from the host activity's intent in onAttach and used as the JSON key that picks which
     * sub-device array to list.
     */
    String deviceID;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. The
     * worker thread in setListener posts through it so the view change runs on that thread and not
     * on the worker.
     */
    Handler mHandler = new Handler();
    boolean isReady = false;

    /**
     * Stores NeedLoad in the fragment arguments under the key "key".
     */
    public static FragmentSubDeviceList newInstance(boolean NeedLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key", NeedLoad);
        FragmentSubDeviceList fragment = new FragmentSubDeviceList();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * If the list already has entries, this reports datas.get(0) right away. It then starts a
     * thread that polls every 500 ms until recyclerView has at least one child, and posts the
     * highlight to mHandler. An interrupt during the sleep is printed and the polling goes on.
     */
    public void setListener(SelectSubDeviceListener listener) {
        this.listener = listener;
        // When datas is empty, as it is before initData has run setSubDeviceList, the listener is
        // only stored and nothing is reported or highlighted.
        if (datas.size() > 0) {
            listener.SelectSubDevice(datas.get(0).getTitle());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int count = recyclerView.getChildCount();
                    while (count==0){
                        try {
                            Thread.sleep(500);
                            count = recyclerView.getChildCount();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Paints the child at index 1 white. If there is no such child,
                                // the exception is caught and printed and no row changes.
                                recyclerView.getChildAt(1).setBackgroundColor(Color.WHITE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * Filled by setSubDeviceList and never cleared in this class, so a second call appends the
     * same entries again.
     */
    private ArrayList<SubDeviceItem> datas = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.fragment_subdevice_list;
    }

    @Override
    public void initView(View view) {
        // The returned Unbinder is kept in unbinder.
        unbinder = ButterKnife.bind(this, view);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // Gives the list whatever value adapter holds at this moment; adapter is assigned only in
        // setSubDeviceList.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        context = getContext();
        setSubDeviceList(deviceID);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The extra "data" from the host activity's intent becomes deviceID and is also shown in a
        // long toast.
        deviceID = getActivity().getIntent().getStringExtra("data");
        ToastUtil.showLong(context, deviceID, false);
    }

    /**
     * reLinkNet, unLinkNet, linkFail and linkedNet are BaseFragment's network-state callbacks, and
     * this list does nothing in any of them.
     */
    @Override
    public void reLinkNet() {

    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void linkFail() {

    }

    @Override
    public void linkedNet() {

    }

    /**
     * Expects the model JSON to look like {key: [{"subDevice": "..."}, ...]}. Each entry's
     * subDevice string becomes both the title and the code, with a fixed hidden image. A
     * JSONException is printed and stops the loop, but the items added before it stay. For
     * example, with [{"subDevice":"A"},{"x":1}] datas gets A, the second getString throws, and the
     * adapter is still built over [A].
     */
    public void setSubDeviceList(String data) {
        ToastUtil.showLong(getActivity(), data, false);
        JsonUtil jsonUtil = new JsonUtil();
        JSONObject jsonObject = jsonUtil.getJson(context, "socket_newdevicemmodel");
        try {

            // Throws JSONException if the key is absent or its value is not an array; datas then
            // stays unchanged and the adapter below is built over an empty list.
            JSONArray jsonArray = jsonObject.getJSONArray(data);

            for (int i = 0; i < jsonArray.length(); i++) {
                String subDeviceStr = jsonArray.getJSONObject(i).getString("subDevice");
                SubDeviceItem item = new SubDeviceItem();
                item.setTitle(subDeviceStr);
                item.setCode(subDeviceStr);
                item.setImgId(R.mipmap.axg);
                item.setShowImg(false);
                datas.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Built after the try block, so an adapter exists even when parsing failed.
        adapter = new RecyclerCommonAdapter<SubDeviceItem>(getActivity(), R.layout.fragment_subdevicelist_item, datas) {

            @Override
            public void convert(final RecyclerViewHolder holder, final SubDeviceItem t) {
                holder.setText(R.id.title_tv, t.getTitle());
                ImageView imageView = holder.getView(R.id.device_iv);
                // setSubDeviceList sets showImg to false for every item, so the icon is GONE for
                // all rows it creates.
                imageView.setVisibility(t.isShowImg() ? View.VISIBLE : View.GONE);
                holder.setOnClickListener(R.id.item_rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the title first and then repaints. Only rows currently attached
                        // to recyclerView are turned gray, so recycled views keep the colour they
                        // had. The tapped row is set white last, which keeps it highlighted after
                        // the gray pass.
                        listener.SelectSubDevice(t.getTitle());
                        int count = recyclerView.getChildCount();
                        for (int i=0;i<count;i++){
                            recyclerView.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.gray_bg));
                        }
                        holder.setBackgroundColor(R.id.item_rl,Color.WHITE);
                    }
                });
            }
        };
    }


    /**
     * Returns a one-element array. subDevice is "WLINKGW_" followed by the LAN MAC of the
     * application's DeviceBean with colons removed and letters lowercased, so "AA:BB:CC:11:22:33"
     * becomes "WLINKGW_aabbcc112233". content holds a single fixed code/name pair.
     */
    public JSONArray getRouteCModel() {
        JSONArray jsonArray = new JSONArray();
        DeviceBean deviceBean = BaseApplication.getInstance().getDeviceBean();
        JSONObject jsonObject = new JSONObject();
        String subDevice = "WLINKGW_" + deviceBean.getLanMacAddr().replace(":", "").toLowerCase();
        try {
            jsonObject.put("subDevice", subDevice);
            JSONArray array = new JSONArray();
            // Runs once (i = 0 only), giving content exactly one object.
            for (int i = 0; i < 1; i++) {
                JSONObject content = new JSONObject();
                content.put("code", "newCode");
                content.put("name", "newName");
                array.put(content);
            }
            jsonObject.put("content", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        return jsonArray;
    }

    /**
     * Builds one entry per GetDevicesBean held by BaseApplication, in list order, so an empty list
     * gives an empty array. subDevice is the device uuid, and code and name are prefixed with the
     * uuid's last four characters: "abcd1234" gives "1234Content" and "1234Name".
     */
    public JSONArray getRouteCModelFromGET_DEVICES() {
        JSONArray jsonArray = new JSONArray();
        for (GetDevicesBean devicesBean : BaseApplication.getInstance().getGetDevicesBeans()) {
            JSONObject jsonObject = new JSONObject();
            String uuid = devicesBean.getDevice_uuid();
            // A uuid shorter than four characters makes substring throw
            // StringIndexOutOfBoundsException, which the JSONException catch below does not
            // handle.
            String num = uuid.substring(uuid.length() - 4);
            try {
                jsonObject.put("subDevice", devicesBean.getDevice_uuid());
                JSONArray array = new JSONArray();
                for (int i = 0; i < 1; i++) {
                    JSONObject content = new JSONObject();
                    content.put("code", num + "Content");
                    content.put("name", num + "Name");
                    array.put(content);
                }
                jsonObject.put("content", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }
}
