/*
 * Lets the user bind the router reached over the current Wi-Fi. It fills the account field with
 * the connected network name and checks that the name and password fields are filled, then hands
 * them to BindWavlink. On success that callback stores the user, writes the device row to the
 * local deviceList table and opens the main screen. Event-bus messages about link changes either
 * close the screen or refresh the network name and icon. A second button opens the router's web
 * page in LoginWavlinkFragment, choosing the page from the device model's state. initData must run
 * before initView, because bindDataToView reads fields that initData assigns.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.app.Activity;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.NetworkUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginWavlinkBean;
import com.lanmerix.soft.common.utils.wifi.RouteCModel;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.about.AgreementDialog;
import com.lanmerix.soft.route_new.check.BindDevice;
import com.lanmerix.soft.route_new.check.DBRegisterDevice;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.AppStyle;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.UserInfoForWifi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindDeviceActivity extends BaseActivity {
    public final String ENCODE_KEY="Silver_Crest_12345678901";
    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.net_iv)
    ImageView netIv;
    @BindView(R.id.disPwd_iv)
    ImageView disPwd_iv;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.delete_iv)
    ImageView delete_iv;
    @BindView(R.id.round_text)
    TextView roundText;
    @BindView(R.id.login_tv)
    TextView login_tv;
    Activity mContext;
    /**
     * Main-thread handler that maps the three messageWhat codes below to hiding the spinner and
     * toasting msg.obj as a String, showing the spinner, or hiding it; any other code is ignored.
     */
    Handler mHandler;
    String wifiId = "";
    String uuid = "";
    String mPwd;
    String logTage="BindDeviceActivity";

    UserInfoForApp userInfo;


    final int messageWhat_callServiceOnError = 0;
    final int messageWhat_showLoading = 1;
    final int messageWhat_dismissLoading = 2;
    /**
     * Binds the annotated views, makes the right-hand icon close the screen and fills the fields.
     * bindDataToView dereferences userInfoForWifi and wifiDevice, so this needs initData to have
     * run first or it throws NullPointerException.
     */
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.bindDevice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setRightImage(R.mipmap.main_icon);
        // Replaces the empty default with the intent's uuid extra, which is null when the intent
        // carries none.
        uuid = getIntent().getStringExtra("uuid");
        bindDataToView();
    }


    public void initData() {


        mContext = this;
        userInfoForWifi = new UserInfoForWifi(this);
        wifiDevice = DeviceManager.getInstance(this).getRouteCModel();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case messageWhat_callServiceOnError:
                        dismissLoading();
                        String message = (String) msg.obj;
                        ToastUtil.showLong(BindDeviceActivity.this, message, false);
                        break;
                    case messageWhat_showLoading:
                        showLoading();

                        break;
                    case messageWhat_dismissLoading:
                        dismissLoading();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Pairs with the unregister in onDestroy; without this registration onMessageEvent would
        // never be called.
        EventBus.getDefault().register(this);

    }



    /**
     * True while the password is masked.
     */
    boolean isHide = true;

    @OnClick({R.id.disPwd_iv, R.id.round_text, R.id.delete_iv, R.id.login_tv, R.id.privacy_policy_tv})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.disPwd_iv:
                // The compound assignment flips isHide and then tests the new value. Starting from
                // true, the first tap gives false and shows the password as plain text, and the
                // second gives true and masks it again.
                if (isHide ^= true) {
                    disPwd_iv.setImageResource(R.mipmap.unselecty);
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_iv.setImageResource(R.mipmap.selecty);
                    pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(mContext).setCursorPosition(pwdEt, 0);

                break;
            case R.id.round_text:
                submitBind();
                break;
            case R.id.delete_iv:
                pwdEt.setText("");
                break;
            case R.id.login_tv:
                loginWavlinkForMeshgo();
                break;

            case R.id.privacy_policy_tv:
                Prefs.with(this).write("agreementVersion","");
                AgreementDialog.getInstance().showAgreementDialog(this, 0);
                break;
        }
    }

    /**
     * Picks the router page to open. A new device whose B model reports init gets its init URL,
     * and a new device not in init gets its home URL. Any other device gets the set-password URL,
     * and all three use the same "rightlittle" argument.
     */
    private void loginWavlinkForMeshgo() {
        LoginWavlinkFragment loginWavlinkFragment = LoginWavlinkFragment.newInstance(mContext);
        if(DeviceManager.getInstance(this).isNewDevice()){
            if(DeviceManager.getInstance(mContext).getRouteBModel().isInit()) {
                loginWavlinkFragment.jumpToWeb(DeviceManager.getInstance(mContext).getRouteBModel().getInitUrl(), "rightlittle");
            }else{
                loginWavlinkFragment.jumpToWeb(DeviceManager.getInstance(mContext).getRouteBModel().getHomeUrl(), "rightlittle");
            }
        }else {
            loginWavlinkFragment.jumpToWeb(DeviceManager.getInstance(mContext).getRouteBModel().getSetPwd(), "rightlittle");
        }
    }

    /**
     * Returns without contacting the router when either field is empty; both app-style branches
     * take the same bindWavlink path.
     */
    private void submitBind() {
        if (!checkNamePwd())
            return;
        showLoading();
        if (AppStyle.isWavlink()) {
            bindWavlink();
        } else if (AppStyle.isMeshGoOrMaginon()) {
            bindWavlink();
        }
    }

    /**
     * Copies both fields into wifiId and mPwd, which bindWavlink and its success callback read
     * later. The first empty field stops the check with its own toast, so an empty name is
     * reported before the password is looked at.
     */
    private boolean checkNamePwd() {
        wifiId = account_et.getText().toString();
        if (TextUtils.isEmpty(wifiId)) {
            ToastUtil.showShort(this, R.string.network_error, false);
            return false;
        }
        mPwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtil.showShort(this, R.string.input_pwd, false);
            return false;
        }
        return true;
    }

    Unbinder unbinder;
    private UserInfoForWifi userInfoForWifi;
    /**
     * Runs the router login with the values cached by checkNamePwd. If saving throws after a
     * successful login, the error text is toasted and the main screen still opens. Any login
     * failure, whatever its reason text, is shown as the incorrect-password message.
     */
    private void bindWavlink() {
        showLoading();
        new BindWavlink(this, wifiId, mPwd).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long timeSpace) {
                dismissLoading();
                try {
                    userInfoForWifi.saveUser(mPwd,true);
                    // Reads the bean that BindWavlink stored in DeviceManager just before calling
                    // loginSuccess, so the uuid and provision values written come from this
                    // login's reply.
                    saveDevice(wifiId,mPwd,"备注",DeviceManager.getInstance(BindDeviceActivity.this).getLoginWavlinkBean());
                    ActivityUtil.getInstance(BindDeviceActivity.this).jumpToMainActivity(logTage);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLong(BindDeviceActivity.this,e.getMessage(),false);
                    ActivityUtil.getInstance(BindDeviceActivity.this).jumpToMainActivity(logTage);
                }
            }

            @Override
            public void loginFail(String error) {
                dismissLoading();
                ToastUtil.showLong(BindDeviceActivity.this, getResources().getString(R.string.incorrect_pwd),false);
            }
        });

    }
    /**
     * Registers the device through BindDevice using the login bean. On success it stores the
     * device password under devicePassword_ plus the uuid, posts RELOAD and opens the main screen;
     * on error it only toasts. The returned true says only that the check was started, not how it
     * ended.
     */
    private boolean bindDevice(LoginWavlinkBean loginWavlinkBean){
        new BindDevice(mContext, loginWavlinkBean, new DataCallBack() {
            @Override
            public void onError(String message) {
                ToastUtil.showLong(mContext, message, false);
            }

            @Override
            public void onSuccess(Object result) {
                Prefs.with(mContext).write("devicePassword_" + loginWavlinkBean.getUuid(), loginWavlinkBean.getDevice_password());
                EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));
                ActivityUtil.getInstance(BindDeviceActivity.this).jumpToMainActivity(logTage);
            }
        }).check();
        return true;
    }
    /**
     * Replaces the device's row in deviceList. Deleting by uuid before the insert keeps one row
     * per uuid, so binding the same device twice overwrites the row rather than duplicating it.
     */
    private boolean saveDevice(String wifiId, String mPwd, String remarks,LoginWavlinkBean loginWavlinkBean )  {
        MyDatabaseHelper dbHelper = MyDatabaseHelper.getInstance(this, User.class);
            // sqlEscapeString wraps the uuid in single quotes and doubles any embedded ones, so it
            // reaches the WHERE clause as a string literal.
            dbHelper.execSQL("delete from " + "deviceList" + " where uuid=" + DatabaseUtils.sqlEscapeString(String.valueOf(loginWavlinkBean.getUuid())));

        String Mac_lan = DeviceManager.getInstance(this).getRouteCModel().getMac_lan();
        // A null or empty LAN MAC is stored as the empty string.
        if (TextUtils.isEmpty(Mac_lan)) {
            Mac_lan = "";
        }
        ContentValues values = new ContentValues();
        values.put("uuid", loginWavlinkBean.getUuid());
        values.put("Mac_lan", Mac_lan);
        values.put("deviceName", DeviceManager.getInstance(this).getRouteCModel().getSsid());
        values.put("mkey", loginWavlinkBean.getProvision_key());
        values.put("seed", loginWavlinkBean.getProvision_seed());
        values.put("userName", wifiId);
        values.put("password", mPwd);
        values.put("state", "online");
        values.put("iconId", 0);
        values.put("showIcon", true);
        // "1" is kept when reading the HTTPS setting from the wifi API throws.
        String https="1";
        try {
            https = DeviceManager.getInstance(this).getWifiApi().getHttps();
        }catch (Exception e){}
        values.put("https",https);
        // Falls back to "cn" when no app language has been saved.
        values.put("appLang", Prefs.with(this).getString("param_appLang", "cn"));
        dbHelper.insertValues("deviceList", values);

        // Sets both the in-memory flag and its persisted copy, then RELOAD tells subscribers to
        // reread the device list.
        DBRegisterDevice.saveCloudDeviceList = true;
        Prefs.with(this).writeBoolean("param_saveCloudDeviceList", true);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));
        return true;
    }

    RouteCModel wifiDevice;
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Closes the screen on LINKED_NEW_SUCCESS, UNLINKED or LINK_NEW_FAIL. On RELINKED it refreshes
     * the network name and icon in place, and any other state is ignored. MAIN thread mode lets
     * the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getState() == MessageEvent.LINKED_NEW_SUCCESS) {
            finish();
        } else if (event.getState() == MessageEvent.UNLINKED) {
            finish();
        } else if (event.getState() == MessageEvent.RELINKED) {
            bindDataToView();
        } else if (event.getState() == MessageEvent.LINK_NEW_FAIL) {
            finish();
        }
    }

    /**
     * Sets shared static state in NetworkConnectChangedReceiver and ActivityUtil each time the
     * screen comes back to the front, so the values hold while this screen is visible even if
     * another screen changed them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_route;
        ActivityUtil.jumpToSwitch = 4;
    }

    /**
     * Writes the current Wi-Fi name into the shared route C model, then shows it in the account
     * field, or the no-connection text when Wi-Fi is off. That text is what checkNamePwd later
     * reads as the name. The icon follows DeviceManager's link state.
     */
    private void bindDataToView() {
        userInfoForWifi.readUser();
        wifiDevice.setSsid(new WifiAdmin(this).getWifiName());
        account_et.setText(NetworkUtil.isWifiEnabled(this) ? wifiDevice.getSsid() : getResources().getString(R.string.no_wifi_connection));
        if (DeviceManager.getInstance(this).isLinkToWifiSuccess()) {
            netIv.setImageResource(R.mipmap.wifi);
        } else {
            netIv.setImageResource(R.mipmap.wifisignal);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_bind_device;
    }

}
