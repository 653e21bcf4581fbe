/*
 * Shows and changes the device's time zone through CloudOperating. initData loads the region list
 * from resources and reverses it. refreshData fetches "timeSetting", and setActivityData finds the
 * matching list entry and shows its name. Tapping the name opens an ActionSheetDialog built from
 * the same list, and the pick updates both the label and localTimeZone; round_text then sends both
 * through doSave. localTimeZone is held with + and - swapped relative to the device, and CharSwap
 * converts it on the way in and on the way out.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.MessageUtils;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public  class FeatureSet_regionTimeZoneActivity extends BaseActivity {
    CloudOperating cloudOperating;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.localTimeZoneName_tv)
    TextView localTimeZoneName_tv;
    @BindView(R.id.round_text)
    RoundTextView round_text;
    JumpUtils  jumpUtils;
    /**
     * Holds the offset in the list's sign form; it stays empty until a reply or a pick sets it.
     */
    String localTimeZone = "";
    DataCallBack mCheckDataBack;
    Activity mContext;
    List<String> itemRegionList = new ArrayList<>();
    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_regionTimeZone);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils = new JumpUtils(this.mContext);
        setActivityData(null);
        refreshData();
        initRefreshLayout();
    }
    Handler handler;
    @Override
    public void initData() {
        mContext = this;
        // Arrays.asList gives a fixed-size view over the array, which still allows the in-place
        // reverse below.
        itemRegionList = Arrays.asList(getResources().getStringArray(R.array.sp_regionList));
        // After the reverse, the loop in setActivityData meets the resource's last entries first.
        // When several entries contain the same offset, the last one in the resource wins.
        Collections.reverse(itemRegionList);
        initHandler();
    }
    // Exchanges every occurrence of s1 with s2 and vice versa
    private  String CharSwap(String chars,String s1,String s2){
        // Uses "*" as a placeholder, so the input must not already contain "*". For example, "+8"
        // becomes "*8", stays "*8" at the second step, and then becomes "-8".
        chars = chars.replace(s1,"*");
        chars = chars.replace(s2,s1);
        return chars.replace("*",s2);
    }
    private void initRefreshLayout() {
        refreshLayout.setType(4);
        refreshLayout.setmScrollUpChild(main_ll);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }
    public void setActivityData(final JSONObject result){
        if(result == null)return;
        try {
            JSONObject timeSettingJson = result.getJSONObject("timeSetting");
            // A missing "timeSetting" or "localTimeZone" throws, is only printed, and leaves both
            // the label and localTimeZone unchanged.
            localTimeZone = timeSettingJson.getString("localTimeZone");
            localTimeZone = CharSwap(localTimeZone,"+","-");
            for(int i=0;i<itemRegionList.size();i++){
                // This is a substring match that updates only the label; if no entry matches, the
                // previous label stays.
                if(itemRegionList.get(i).contains(localTimeZone)) {
                    // Drops the first nine characters of the entry and shows the rest as the name.
                    localTimeZoneName_tv.setText(itemRegionList.get(i).substring(9));
                    break;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void refreshData() {
        showLoading();
        cloudOperating = CloudOperating.newInstance(mContext);
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("timeSetting");
    }

    /**
     * Created once and reused for every load; saves use their own callback.
     */
    private  DataCallBack getCheckDataBack(){
        if(mCheckDataBack == null){
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String msg) {
                    MessageUtils.newInstance(mContext).sendHandler(handler,handler_showmessage,msg);
                    dismissLoading();
                    // Stops the pull-to-refresh indicator on failure as well as on success.
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onSuccess(Object result) {
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    JSONObject jsonObject = null;
                    try {
                        // The attributes sit under "result"; if that key is absent, the exception
                        // text is shown as a toast.
                        jsonObject = ((JSONObject) result).getJSONObject("result");
                        setActivityData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MessageUtils.newInstance(mContext).sendHandler(handler,handler_showmessage, e.getMessage());
                    }
                }
            };
        }
        return  mCheckDataBack;
    }
    final int handler_showmessage = 0x00;
    private void initHandler(){
        handler =  new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == handler_showmessage){
                    String message = (String) msg.obj;
                    ToastUtil.showLong(mContext,message, false);

                }
                super.handleMessage(msg);
            }
        };
    }
    @OnClick({R.id.round_text,R.id.localTimeZoneName_tv})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.round_text:
                doSave();
                break;
            case R.id.localTimeZoneName_tv:

                // Rebuilt on every tap. Each entry becomes a name (its text from index 9 on) and a
                // value (the text between the first "(" and the first ")"), so every entry must
                // contain both brackets or substring throws.
                final ArrayList<Map<String, Object>> strItems=new ArrayList<Map<String,Object>>();
                for(int i=0;i<itemRegionList.size();i++){
                    Map<String, Object> map=new HashMap<String, Object>();
                    map.put("name", itemRegionList.get(i).substring(9));
                    map.put("value",itemRegionList.get(i).substring(itemRegionList.get(i).indexOf("(")+1,itemRegionList.get(i).indexOf(")")));
                    strItems.add(map);
                }
                ActionSheetDialog dialog =  new ActionSheetDialog(mContext)
                        .builder()
                        .addSheetItem(strItems,ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog
                                        .OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The dialog's index is treated as 1-based: a which of 1
                                        // picks strItems.get(0).
                                        localTimeZoneName_tv.setText((String) strItems.get(which-1).get("name"));
                                        // Stored in the list's sign form; doSave swaps it back
                                        // before sending.
                                        localTimeZone = (String) strItems.get(which-1).get("value");
                                    }
                                })
                        .setCancelable(true)
                        .setTitle(R.string.label_timezone);
                dialog.show();
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_region_time_zone;
    }

    private void doSave(){
        showLoading(R.string.prompt_save);
        // Only closes the loading dialog; the screen keeps the user's choice without reloading.
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                MessageUtils.newInstance(mContext).sendHandler(handler,handler_showmessage,msg);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
            }
        };
        JSONObject callParamJson = null;
        try {
            JSONObject values = new JSONObject();
            values.put("enable", 1);
            // Reverses the swap made in setActivityData. A value that arrived as "+8" and was held
            // as "-8" goes out as "+8" again.
            values.put("localTimeZone",CharSwap(localTimeZone,"+","-"));
            // Sends the displayed name together with the offset, so the label text must be current
            // when saving.
            values.put("localTimeZoneName", localTimeZoneName_tv.getText());
            callParamJson = new JSONObject();
            callParamJson.put("callback", "finishTimeZone");
            callParamJson.put("req", values);
            cloudOperating = CloudOperating.newInstance(mContext);
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            // callParamJson carries the "finishTimeZone" callback name and wraps the same values.
            cloudOperating.SetAttr(callParamJson,"timeSetting", values);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext, e.getMessage());
        }
    }
}
