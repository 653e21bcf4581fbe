/*
 * Hosts LoginMeshgoFragment in R.id.fragment_layout, sets the title, the about button and the up
 * arrow, and logs the SSID when on Wi-Fi. On each resume it writes two shared static fields, the
 * network receiver's request type and the jump switch, so they match this screen while it is in
 * front. jumpUtils is created in initData and is only read inside the about button's click
 * handler.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.NetworkUtil;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.about.AboutActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

public class LoginMeshgoActivity extends BaseActivity {

    LoginMeshgoFragment loginFragment;
    String logtag="LoginActivity";
    JumpUtils jumpUtils;



    @Override
    public void initView() {
        //初始化fragment
        loginFragment = (LoginMeshgoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        if (loginFragment == null) {
            //创建fragment
            loginFragment = loginFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginFragment, R.id.fragment_layout);
        }

        //设置title
        setTitle(R.string.localManage);
        //右上角信息按钮
        setRightImage(R.mipmap.about);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen closes before the about page opens, so going back from about
                // does not return here.
                LoginMeshgoActivity.this.finish();
                jumpUtils.startActivity(AboutActivity.class);
            }
        });
        //设置左上角返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WifiAdmin tWifiAdmin = new WifiAdmin(getApplicationContext());
        // The SSID is logged only when the connection is Wi-Fi.
        if((NetworkUtil.isWifi(this))) {
            LogUtil.e("设备信息:", tWifiAdmin.getWifiName());
        }
    }

    @Override
    public void initData() {
        // 公用方法
        jumpUtils = new JumpUtils(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home has no handling of its own here; super decides what happens.
            case android.R.id.home:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    //实现onDestroy()方法
    @Override
    protected void onDestroy() {
        super.onDestroy();//注意一定要调用父类
    }

    @Override
    public void onResume() {
        super.onResume();

        // These are shared static fields, so they are set again each time this screen comes to the
        // front.
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_meshgo;
        // Sets the shared jump switch to 5 while this screen is in front.
        ActivityUtil.jumpToSwitch = 5;

        ((String) loginFragment.ssidTv.getText()).trim().length();
    }
}
