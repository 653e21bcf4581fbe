/*
 * Shows the mesh devices reported by a cloud service in a list and lets the user delete or add
 * devices. refreshData sends a getStatus request through a fresh CloudOperating. On resCode 0 it
 * passes the deviceList array to the presenter and caches it in Prefs, and on a transport error it
 * toasts and closes the screen. doDel sends a meshManage delete for one MAC address, shows errors
 * through the handler's toast, and re-runs refreshData one second after success. onResume also
 * re-runs refreshData once whenever the param_refreshData flag is set.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.cloud.presenter.TerminalMeshPresenter;
import com.lanmerix.soft.route_new.utils.MessageUtils;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;
import com.lanmerix.soft.route_new.utils.view.SlidingDeleteView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalMeshActivity extends BaseActivity {


    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    @BindView(R.id.add_iv)
    ImageView add_iv;

    CloudOperating cloudOperating;

    /**
     * The adapter is built over this same list instance, so the rows change only if this list is
     * changed in place; assigning a new list to the field would leave the adapter on the old one.
     */
    public ArrayList<TerminalEntity.EntityInfo> datas = new ArrayList<>();
    public RecyclerCommonAdapter<TerminalEntity.EntityInfo> adapter;
    TerminalMeshPresenter terminalMeshPresenter;
    Handler handler;
    JumpUtils jumpUtils;
    /**
     * This is the only message code the handler acts on; a message with it carries the toast text
     * as its obj.
     */
    final int handler_showmessage = 0x000;

    /**
     * Assigned in initData; the adapter, dialogs and request callbacks use it as the Context and
     * finish it on load errors.
     */
    Activity mContext;

    @Override
    public void initView() {
        // Binding must happen first, since initRecyclerView reads recyclerView straight away.
        ButterKnife.bind(this);

        setTitle(R.string.title_meshManage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回键

        initRecyclerView();
        // The first request goes out before the handler exists; this is safe because only doDel
        // posts to the handler, and doDel runs only after a user action.
        refreshData();
        initHandler();


        jumpUtils = new JumpUtils(this);

    }

    @Override
    public void initData() {
        mContext = this;
        terminalMeshPresenter = new TerminalMeshPresenter(this,this);

        adapter = new RecyclerCommonAdapter<TerminalEntity.EntityInfo>(mContext, R.layout.fragment_terminal_item, datas) {
            @Override
            public void convert(final RecyclerViewHolder holder, final TerminalEntity.EntityInfo entityInfo) {

                final SlidingDeleteView slidingView = holder.getView(R.id.slidingview);
                RelativeLayout layContainer = holder.getView(R.id.lay_container);


                ViewGroup.LayoutParams layoutParams = layContainer.getLayoutParams();
                // Each bound row's content is sized to the list's current width, so the content
                // fills the visible row inside the sliding view.
                layoutParams.width = recyclerView.getWidth();
                // All three state callbacks are empty, so the sliding view's state changes trigger
                // nothing here.
                slidingView.setOnDeleteViewStateChangedListener(new SlidingDeleteView.OnDeleteViewStateChangedListener() {
                    @Override
                    public void onVisibile() {

                    }

                    @Override
                    public void onGone() {

                    }

                    @Override
                    public void onDownOrMove() {

                    }
                });
                // Swiping is turned off, so rows are deleted only through the tv_del_device
                // button.
                slidingView.setEnable(false);

                // A zero terminaIv means no icon is set, and the row keeps whatever image the
                // layout or holder already has.
                if (entityInfo.terminaIv!=0){
                    holder.setImageResource(R.id.termina_iv, entityInfo.terminaIv);
                }
                holder.setText(R.id.tv_name, entityInfo.hostName);
                holder.setText(R.id.tv_ip, entityInfo.ipAddress);
                holder.setVisible(R.id.divider_line, true);
                // The delete button appears only for entries whose status equals 0.
                holder.setVisible(R.id.tv_del_device, entityInfo.status==0);

                // Rows are reused, so any open delete area is closed each time a row is bound.
                slidingView.setDeleteViewGone();//关闭

                holder.setOnClickListener(R.id.tv_del_device, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry's MAC address is placed into the confirmation text; the delete
                        // request is sent only when the positive button is pressed.
                        String prompt = String.format(mContext.getString(R.string.prompt_delMeshDevice), entityInfo.macAddress);
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.warm_prompt)//标题
                                .setMessage(prompt)//内容
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {//添加确定按钮点击事件
                                        showLoading();
                                        doDel(entityInfo.macAddress);

                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {//添加返回按钮点击事件
                                    }
                                }).show();//在按键响应事件中显示此对话框
                    }
                });
            }
        };
    }


    private void initRecyclerView() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);//设置为一个竖直滑动的列表
        recyclerView.setLayoutManager(manager);

        recyclerView.setPullRefreshEnabled(true);
        // Load-more is switched on, but onLoadMore finishes at once and the footer is hidden, so
        // the list always holds a single fetch.
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setAdapter(adapter);
        recyclerView.getFootView().setVisibility(View.GONE);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // The refresh indicator closes as soon as the request is sent, not when the
                // response arrives.
                recyclerView.refreshComplete();//关闭刷新界面
            }

            @Override
            public void onLoadMore() {
                recyclerView.loadMoreComplete();
            }
        });
    }

    private void initHandler() {
        // A Handler made without a Looper uses the creating thread's looper, so toasts posted from
        // doDel's error callback run on the thread that ran initHandler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String prompt;
                switch (msg.what) {
                    case handler_showmessage:
                        prompt = (String) msg.obj;
                        ToastUtil.showLong(mContext, prompt, false);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    private void refreshData() {

        DataCallBack callBack = new DataCallBack() {


            @Override
            public void onError(String error) {

                ToastUtil.showLong(mContext, error, false);
                // A failed load closes the screen instead of leaving an empty list.
                mContext.finish();
            }

            @Override
            public void onSuccess(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                String error;

                try {
                    // A missing or non-numeric resCode throws JSONException, which the catch below
                    // only prints, so the user sees nothing.
                    int resCode = jsonObject.getInt("resCode");

                    switch (resCode) {
                        case 0://成功
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            JSONArray jsonArray = resultObject.getJSONArray("deviceList");

                            terminalMeshPresenter.setAdapterData(jsonArray);

                            // The raw device array is cached as a string under
                            // cloud_data_devicelist each time a load succeeds.
                            Prefs.with(mContext).write("cloud_data_devicelist", jsonArray.toString());


                            break;
                        // The failure branches differ only in the text: for example, resCode 401
                        // gives "session " + timeout text + "=401", while 2 or any other code uses
                        // the error text.
                        case 401://请求超时
                            LogUtil.e("err_jsonObject_str=", jsonObject.toString());
                            error = "session "+mContext.getString(R.string.prompt_timeout) + "=" + resCode;
                            ToastUtil.showLong(mContext, error, false);
                            break;
                        case 2://错误
                            LogUtil.e("err_jsonObject_str=", jsonObject.toString());
                            error = "session "+mContext.getString(R.string.prompt_error) + "=" + resCode;
                            ToastUtil.showLong(mContext, error, false);
                            break;
                        default:
                            LogUtil.e("err_jsonObject_str=", jsonObject.toString());
                            error = "session "+mContext.getString(R.string.prompt_error) + "=" + resCode;
                            ToastUtil.showLong(mContext, error, false);
                            break;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject jsonObject_req = new JSONObject();
        // A new CloudOperating is made for each request, and its callback is set before the call
        // so the response reaches this callback.
        cloudOperating = CloudOperating.newInstance(this);
        cloudOperating.setmCheckDataBack(callBack);
        // getStatus is sent with an empty request object and a descriptor naming the updateStatus
        // callback with an empty req.
        cloudOperating.callService("{\"callback\":\"updateStatus\",\"req\":\"\"}", "getStatus", jsonObject_req);

    }

    @OnClick({R.id.add_iv})
    public void OnClick(View v) {
        switch (v.getId()) {
            // The add icon opens AddMeshActivity with an empty bundle.
            case R.id.add_iv:
                Bundle bundle = new Bundle();
                jumpUtils.startActivity(AddMeshActivity.class, bundle);
            break;
        }
    }

    private void doDel(String macAddress){
        showLoading(R.string.prompt_save);
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onError(String error) {
                // The error text goes through the handler as a handler_showmessage message and is
                // shown as a long toast.
                MessageUtils.newInstance(mContext).sendHandler(handler,handler_showmessage,error);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                // The list is re-queried 1000 ms after a successful delete, posted on the recycler
                // view.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                },1000);

            }
        };

        try {
            // The sent object looks like
            // {"callback":"finishDeleteMesh","req":{"macAddress":mac,"cmd":"del"}}, and req is
            // also passed separately as the attribute payload.
            JSONObject req = new JSONObject();
            req.put("macAddress", macAddress);
            req.put("cmd","del");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callback", "finishDeleteMesh");
            jsonObject.put("req", req);


            cloudOperating = CloudOperating.newInstance(mContext);

            cloudOperating.setmCheckDataBack(dataCallBack);
            cloudOperating.SetAttr(jsonObject, "meshManage", req);


        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext,e.getMessage());
        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set elsewhere and reset here before fetching, so each time it is set it
        // causes exactly one reload.
        if (Prefs.with(mContext).readBoolean("param_refreshData",false)){
            Prefs.with(mContext).writeBoolean("param_refreshData",false);
            refreshData();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_terminal_mesh;
    }
}
