/*
 * Screen that adds a mesh device by MAC address. A click on the button checks the typed MAC, then
 * doSave sends an 'add' command through CloudOperating under the 'meshManage' attribute. The
 * result comes back through a DataCallBack. Errors go as messages to a Handler that shows them as
 * toasts. Success closes the screen and sets the 'param_refreshData' preference flag. initData
 * creates the handler that the callbacks post to.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMeshActivity extends BaseActivity {
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.round_text)
    RoundTextView round_text;
    JumpUtils jumpUtils;
    CloudOperating cloudOperating;
    Context context;
    Activity mContext;
    @BindView(R.id.macAddress_et)
    EditText macAddress_et;
    Handler handler;
    /**
     * Message code that the handler switches on; the callbacks send error text under this code so
     * the handler shows it as a toast.
     */
    final int handler_showmessage = 0;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.label_meshDevice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils = new JumpUtils(mContext);
    }

    @Override
    public void initData() {
        // Assigned here and read later by the toast, handler, MessageUtils and CloudOperating
        // calls.
        mContext = this;
        initHandler();
    }

    @OnClick({R.id.round_text})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.round_text: {
                // Invalid input stops here after its toast, so no loading dialog is shown and no
                // request is sent.
                if (!fieldCheck()) return;
                doSave();
                break;
            }
        }
    }

    //region Method
    private boolean fieldCheck() {
        //region MAC地址校验
        if (!FieldCheckUtils.getInstance().checkMacAddress(macAddress_et.getText().toString())) {
            ToastUtil.showShort(mContext, R.string.input_mac_check, false);
            return false;
        }
        //endregion
        return true;
    }

    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case handler_showmessage: {
                        String str = (String) msg.obj;
                        ToastUtil.showLong(mContext, str, false);
                        break;
                    }
                }
            }
        };
    }

    private void doSave() {
        showLoading(R.string.prompt_save);
        DataCallBack mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String error) {
                // The error text is routed through the handler, whose handleMessage shows it as a
                // long toast.
                MessageUtils.newInstance(mContext).sendHandler(handler, handler_showmessage, error);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                mContext.finish();
                // The flag is written after finish() is requested; finish only schedules the
                // teardown, so this write still runs.
                Prefs.with(mContext).writeBoolean("param_refreshData", true);
            }
        };
        // Builds {callback: 'finishAddMesh', req: {macAddress, cmd: 'add'}}; reqParams is also
        // passed on its own as the third argument to SetAttr.
        try {
            JSONObject reqParams = new JSONObject();
            reqParams.put("macAddress", macAddress_et.getText());
            reqParams.put("cmd", "add");
            JSONObject allParams = new JSONObject();
            allParams.put("callback", "finishAddMesh");
            allParams.put("req", reqParams);

            // A new CloudOperating is made for each save, and the callback is attached before
            // SetAttr is called so the response reaches it.
            cloudOperating = CloudOperating.newInstance(mContext);
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            cloudOperating.SetAttr(allParams, "meshManage", reqParams);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageUtils.newInstance(mContext).showMessage(mContext, e.getMessage());
        }


    }
    //endregion

    @Override
    public int initLayout() {
        return R.layout.activity_add_mesh;
    }
}
