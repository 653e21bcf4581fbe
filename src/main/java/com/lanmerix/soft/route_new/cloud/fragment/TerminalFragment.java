/*
 * Shows the router's connected terminals as a sectioned list: initData builds a BaseEntityAdapter
 * over entityList with header and row layouts, initView binds the views and attaches that adapter,
 * and refreshData asks CloudOperating for "getStatus" and hands the returned deviceList to
 * TerminalPresenter. onResume starts the request, and the refresh layout's load listener repeats
 * it; both callback outcomes clear the loading flag. Tapping a mesh row or the mesh section header
 * opens TerminalMeshActivity, and tapping an online row opens TerminalOnlineActivity. initData
 * must run before initView, because initRecyclerView attaches whatever adapter holds at that
 * moment.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.activity.TerminalMeshActivity;
import com.lanmerix.soft.route_new.cloud.activity.TerminalOnlineActivity;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.cloud.bean.TerminalItem;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.cloud.presenter.TerminalPresenter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityHolder;
import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;
import com.lanmerix.soft.route_new.utils.view.SlidingDeleteView;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.swipe_list)
    public RefreshLayout swipe_list;
    /**
     * Created in initData with EntityTitle headers and EntityInfo children; null until then.
     */
    public BaseEntityAdapter adapter;
    Unbinder unbinder;
    TerminalPresenter terminalFragmentPresenter;
    protected RecyclerCommonAdapter<TerminalItem> recyclerCommonAdapter;
    Activity mContext;
    public ArrayList<BaseEntity.SectionEntity> entityList = new ArrayList<>();
    /**
     * Overwritten on every row bind, so after a layout pass it refers to the sliding view of the
     * most recently bound row, not to any particular one.
     */
    SlidingDeleteView slidingview;
    private LinearLayoutManager manager;
    int recycler_width = 0;
    JumpUtils jumpUtils;
    /**
     * Null until the first refreshData call; onResume relies on that null to decide on the first
     * load.
     */
    CloudOperating cloudOperating;

    /**
     * Stores showHome in the arguments Bundle under "key", which the framework keeps when the
     * fragment is recreated.
     */
    public static TerminalFragment newInstance(boolean showHome) { //静态构造方法传入自己所需要的参数
        Bundle args = new Bundle();
        args.putBoolean("key", showHome);
        TerminalFragment fragment = new TerminalFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(View view) {
        // Views must be bound before initRecyclerView, which dereferences recyclerView and
        // swipe_list.
        unbinder = ButterKnife.bind(this, view);
        jumpUtils=new JumpUtils(getActivity());
        initRecyclerView();

    }

    private void initRecyclerView() {
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The XRecyclerView's own pull-to-refresh and load-more are switched off, so reloading
        // goes only through swipe_list's load listener below.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        swipe_list.setType(2);
        swipe_list.setmScrollUpChild(recyclerView);
        swipe_list.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The loading flag set here is cleared by both onError and onSuccess in
                // refreshData's callback.
                swipe_list.setLoading(true);
                refreshData();
            }
        });

    }

    @Override
    public void initData() {
        mContext = getActivity();
        terminalFragmentPresenter = new TerminalPresenter((FragmentActivity) mContext, this);
        // Headers use fragment_terminal_item_title and child rows use fragment_terminal_item;
        // convertHeader and convertDesc fill each kind.
        adapter = new BaseEntityAdapter<TerminalEntity.EntityTitle, TerminalEntity.EntityInfo>(getContext(), entityList,
                R.layout.fragment_terminal_item_title, R.layout.fragment_terminal_item) {
            @Override
            public void convertHeader(BaseEntityHolder holder, final TerminalEntity.EntityTitle entity) {
                holder.setText(R.id.tv_title, entity.title);
                // Only the header whose text equals the localized label_equipment_mesh string gets
                // a click listener, so the match depends on the title being built from that same
                // string resource.
                if (entity.title.equals(mContext.getResources().getString(R.string.label_equipment_mesh))){
                    holder.setOnClickListener(R.id.tv_title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle=new Bundle();
                            bundle.putString("url","url");
                            jumpUtils.startActivity(TerminalMeshActivity.class,bundle);
                        }
                    });
                }
            }

            @Override
            public void convertDesc(BaseEntityHolder holder, final TerminalEntity.EntityInfo entityInfo, final int section, final int datapostion) {
                slidingview = holder.getView(R.id.slidingview);
                RelativeLayout currentlayout = holder.getView(R.id.lay_container);
                // Each row container is sized to the list's current width so its content spans the
                // full visible row inside the sliding view.
                currentlayout.getLayoutParams().width = recyclerView.getWidth();
                slidingview.setOnDeleteViewStateChangedListener(new SlidingDeleteView.OnDeleteViewStateChangedListener() {
                    @Override
                    public void onDownOrMove() {

                    }

                    @Override
                    public void onVisibile() {

                    }

                    @Override
                    public void onGone() {

                    }
                });
                // Sliding is disabled and the delete view hidden on every bind, because row
                // holders are reused and could otherwise keep another row's open state.
                slidingview.setEnable(false);
                entityList.get(section).getTagInfoList().size();
                // A zero icon id means no icon is set, and the image view keeps its current image.
                if (0 != entityInfo.terminaIv) {
                    holder.setImageResource(R.id.termina_iv, entityInfo.terminaIv);
                }
                holder.setText(R.id.tv_name, entityInfo.hostName);
                holder.setText(R.id.tv_ip, entityInfo.ipAddress);

                holder.setVisible(R.id.divider_line, true);

                slidingview.setDeleteViewGone();
                holder.setOnClickListener(R.id.lay_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // interfaceX must be non-null here. Mesh interfaces take precedence: a
                        // mesh row opens TerminalMeshActivity whatever its status, and otherwise
                        // status 1 opens TerminalOnlineActivity with the row's MAC in the
                        // "macAddress" extra.
                        if (entityInfo.interfaceX.contains("mesh")){
                            Bundle bundle=new Bundle();
                            bundle.putString("url","url");
                            jumpUtils.startActivity(TerminalMeshActivity.class,bundle);
                        }else{
                            if (entityInfo.status==1){
                                Bundle bundle=new Bundle();
                                bundle.putString("macAddress",entityInfo.macAddress);
                                jumpUtils.startActivity(TerminalOnlineActivity.class,bundle);
                            }else{
                                if (entityInfo.blocked==1){
                                    Bundle bundle=new Bundle();
                                    bundle.putString("url","url");
                                }else{
                                    if (entityInfo.type==0){

                                    }else if (entityInfo.status==0){

                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    public void onResume() {
        super.onResume();
        // The first resume always loads, since cloudOperating stays null until refreshData runs;
        // later resumes reload only when checkNewData returns false.
        if (cloudOperating == null) {
            refreshData();
        } else {
            if (!cloudOperating.checkNewData()) {
                refreshData();
            }
        }
    }
    public void onDestroy() {
        // Releases the bindings made in initView; a second unbind would throw, because the binding
        // clears its target on the first call.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * 请求数据
     */
    private void refreshData() {
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                ToastUtil.showLong(mContext, msg, false);
                swipe_list.setLoading(false);
            }

            @Override
            public void onSuccess(Object object) {
                // The loading flag is cleared before parsing, so a malformed response still ends
                // the load indicator.
                swipe_list.setLoading(false);
                try {
                    JSONObject jsonObject = (JSONObject) object;
                    // resCode 0 carries result.deviceList; 2, 401 and every other code only log
                    // the response and show a toast, which leaves the list as it was.
                    int resCode = jsonObject.getInt("resCode");
                    switch (resCode) {
                        case 0://正确
                            JSONObject result = jsonObject.getJSONObject("result");
                            JSONArray deviceList = result.getJSONArray("deviceList");
                            terminalFragmentPresenter.setAdapterData(deviceList);
                            // The raw device list is also cached in Prefs as a JSON string under
                            // "cloud_data_devicelist".
                            Prefs.with(mContext).write("cloud_data_devicelist",deviceList.toString());
                            break;
                        case 2:
                            LogUtil.e("err_jsonObject_str=", jsonObject.toString());
                            ToastUtil.showLong(mContext, "session 报错=" + resCode, false);
                            break;
                        case 401:
                            LogUtil.e("err_jsonObject_str=", jsonObject.toString());
                            ToastUtil.showLong(mContext, "session 过期", false);
                            break;
                        default:
                            LogUtil.e("err_jsonObject_str=", jsonObject.toString());
                            ToastUtil.showLong(mContext, "session 报错=" + resCode, false);
                            break;
                    }
                } catch (JSONException e) {
                    // A missing key or wrong type only prints the stack trace, and the user sees
                    // no message.
                    e.printStackTrace();
                }
            }
        };
        JSONObject data = new JSONObject();
        // A new CloudOperating is created per request and kept in the field, so onResume's
        // checkNewData queries the latest one.
        cloudOperating = CloudOperating.newInstance(getActivity());
        cloudOperating.setmCheckDataBack(mCheckDataBack);
        // The first argument is a JSON string naming the "updateStatus" callback with an empty
        // req; "getStatus" is the service called, with an empty data object.
        cloudOperating.callService("{\"callback\":\"updateStatus\",\"req\":\"\"}", "getStatus", data);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_terminal;
    }

    /**
     * The network-state hooks are empty, so connectivity changes do not reload the list by
     * themselves.
     */
    @Override
    public void unLinkNet() {

    }

    @Override
    public void linkedNet() {

    }

    @Override
    public void reLinkNet() {

    }

    @Override
    public void linkFail() {

    }
}
