/*
 * Hosts the cloud management home screen. Four fragments (state, terminal, wireless, advanced)
 * share one container, and a bottom navigation bar switches between them by showing one, hiding
 * the other three and setting the matching title. The fragments are added on first creation and
 * looked up by tag after a recreation, so each tab keeps a single instance. A network-change
 * receiver is registered in initView and unregistered in onDestroy. onResume closes the screen
 * whenever CloudOperating.checkRelogin returns true.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseActivity;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.cloud.fragment.AdvancedFragment;
import com.lanmerix.soft.route_new.cloud.fragment.StateFragment;
import com.lanmerix.soft.route_new.cloud.fragment.TerminalFragment;
import com.lanmerix.soft.route_new.cloud.fragment.WirelessFragment;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;

public class CloudMainActivity extends BaseActivity {
    String strLogTag = "CloudMainActivity";
    /**
     * Kept so that onDestroy can release the ButterKnife bindings.
     */
    private Unbinder mRouteBind;
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.main_container)
    FrameLayout mainContainer;
    Resources resources;
    FragmentManager fragmentManager;
    NetworkConnectChangedReceiver networkConnectChangedReceiver;
    private StateFragment stateFragment;
    private TerminalFragment terminalFragment;
    private WirelessFragment wirelessFragment;
    /**
     * Backs the fourth tab; its tag is 'setupFragment'.
     */
    private AdvancedFragment setupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();

        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager already holds the fragments, so they are found
        // by tag instead of being added again, which would stack duplicates in the container.
        if (savedInstanceState != null) {
            stateFragment = (StateFragment) fragmentManager.findFragmentByTag("stateFragment");
            terminalFragment = (TerminalFragment) fragmentManager.findFragmentByTag("terminalFragment");
            wirelessFragment = (WirelessFragment) fragmentManager.findFragmentByTag("wirelessFragment");
            setupFragment = (AdvancedFragment) fragmentManager.findFragmentByTag("setupFragment");
        } else {
            // Each fragment is added in its own transaction with a fixed tag, and these tags must
            // match the lookups above.
            stateFragment = new StateFragment();
            fragmentManager.beginTransaction().add(R.id.main_container, stateFragment, "stateFragment").commit();
            terminalFragment = new TerminalFragment();
            fragmentManager.beginTransaction().add(R.id.main_container, terminalFragment, "terminalFragment").commit();
            wirelessFragment = new WirelessFragment();
            fragmentManager.beginTransaction().add(R.id.main_container, wirelessFragment, "wirelessFragment").commit();
            setupFragment = new AdvancedFragment();
            fragmentManager.beginTransaction().add(R.id.main_container, setupFragment, "setupFragment").commit();
        }
        // Runs on both paths so the state tab is the one showing at start, matching
        // setFirstSelectedPosition(0). commitAllowingStateLoss lets the commit go through even
        // after state has been saved.
        fragmentManager.beginTransaction().show(stateFragment).hide(terminalFragment).hide(wirelessFragment).hide(setupFragment).commitAllowingStateLoss();
    }

    @Override
    public void initView() {
        mRouteBind = ButterKnife.bind(this);
        setTitle(R.string.title_wavlinkState);
        setRightImage(0);
        initBottomNavigation();
        initReceiver();
    }


    @Override
    public void initData() {

    }

    private void initBottomNavigation() {
        // clearAll empties any earlier items before the four are added, so a repeat call does not
        // duplicate tabs.
        bottomNavigationBar.clearAll();
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.mipmap.menu_state_select, R.string.title_wavlinkState).setInactiveIconResource(R.mipmap.menu_state_unselect).setActiveColorResource(R.color.shallow_black))
                .addItem(new BottomNavigationItem(R.mipmap.menu_terminal_select, R.string.title_terminalManage).setInactiveIconResource(R.mipmap.menu_terminal_unselect).setActiveColorResource(R.color.shallow_black))
                .addItem(new BottomNavigationItem(R.mipmap.menu_wireless_select, R.string.title_wirelessSet).setInactiveIconResource(R.mipmap.menu_wireless_unselect).setActiveColorResource(R.color.shallow_black))
                .addItem(new BottomNavigationItem(R.mipmap.menu_advanced_select, R.string.title_featureSet).setInactiveIconResource(R.mipmap.menu_advanced_unselect).setActiveColorResource(R.color.shallow_black))
                .setFirstSelectedPosition(0)
                .initialise();
        // Positions 0 to 3 follow the order of the addItem calls above. Each branch shows that
        // tab's fragment, hides the other three and sets the matching title. Example: tapping the
        // third item gives position 2, which shows wirelessFragment and sets title_wirelessSet.
        BottomNavigationBar.OnTabSelectedListener onTabSelectedListener = new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    fragmentManager.beginTransaction().show(stateFragment).hide(terminalFragment).hide(wirelessFragment).hide(setupFragment).commitAllowingStateLoss();
                    setTitle(R.string.title_wavlinkState);
                } else if (position == 1) {
                    fragmentManager.beginTransaction().hide(stateFragment).show(terminalFragment).hide(wirelessFragment).hide(setupFragment).commitAllowingStateLoss();
                    setTitle(R.string.title_terminalManage);
                } else if (position == 2) {
                    fragmentManager.beginTransaction().hide(stateFragment).hide(terminalFragment).show(wirelessFragment).hide(setupFragment).commitAllowingStateLoss();
                    setTitle(R.string.title_wirelessSet);
                } else if (position == 3) {
                    fragmentManager.beginTransaction().hide(stateFragment).hide(terminalFragment).hide(wirelessFragment).show(setupFragment).commitAllowingStateLoss();
                    // Only the advanced tab calls setNavigationShow(true); no other branch changes
                    // it.
                    setNavigationShow(true);
                    setTitle(R.string.title_featureSet);
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselected(int position) {
            }
        };
        bottomNavigationBar.setTabSelectedListener(onTabSelectedListener);
    }

    //region 网络状态
    private void initReceiver() {
        // The receiver starts with setReadReceive(false), and the first touch that reaches the
        // activity switches it to true in onTouchEvent.
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver("CloudMainActivity");
        networkConnectChangedReceiver.setReadReceive(false);
        IntentFilter mFilter = new IntentFilter();
        // Listens for Wi-Fi state, Wi-Fi network state and connectivity change broadcasts.
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkConnectChangedReceiver, mFilter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity sets the flag, and super still handles the event
        // normally.
        networkConnectChangedReceiver.setReadReceive(true);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    //endregion


    @Override
    public void onDestroy() {
        // Unregisters the receiver from initView and releases the bindings before the base
        // teardown runs.
        unregisterReceiver(networkConnectChangedReceiver);
        mRouteBind.unbind();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the first one after creation.
        if (CloudOperating.checkRelogin(this)) this.finish();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_cloud_main;
    }
}
