/*
 * Hosts the app's main screen: a bottom navigation bar switches between tab fragments stacked in
 * one container, and only the selected one is shown. onCreate adds or recovers the fragments,
 * initView builds the tabs, and onTabSelected shows one fragment and hides the others. The tab
 * count depends on the AppStyle checks: four tabs in one style, two in the others. The activity
 * also registers a network-change receiver and an EventBus subscriber that rebuilds the tab labels
 * when the language changes. Key presses and permission results are forwarded to the matching
 * fragments.
 */
package com.lanmerix.soft.route_new;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.LangUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.lanmerix.soft.route_new.about.AgreementDialog;
import com.lanmerix.soft.route_new.mall.MallFragment;
import com.lanmerix.soft.route_new.my.MyFragment;
import com.lanmerix.soft.route_new.support.SupportFragment;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.AppStyle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {
    String strLogTag = "MainActivity";
    @BindView(R.id.main_container)
    FrameLayout mainContainer;
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;
    FragmentManager fragmentManager;
    Resources resources;
    /**
     * Last tab index chosen. changeAppLanguage uses it to reselect that tab after the bar is
     * rebuilt.
     */
    int tabPosition = 0;
    /**
     * Set only by refreshSelf. onNewIntent reads it and clears it again.
     */
    boolean isRefreshSelf = false;

    private MainFragment mainFragment;
    private MallFragment mallFragment;
    private SupportFragment supportFragment;
    private MyFragment myFragment;

    /**
     * Created in init, which runs from initData. onTouchEvent and onDestroy rely on that having
     * happened first.
     */
    NetworkConnectChangedReceiver networkConnectChangedReceiver;


    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // initView runs again on every language change, so binding and the bottom bar are both
        // redone here.
        ButterKnife.bind(this);
        initBottomNavigation();
        setTitle(R.string.title_main_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a launch started by refreshSelf and delivered here restarts the activity with a
        // fresh instance. Any other new intent gets default handling.
        if (isRefreshSelf) {
            finish();
            Intent intent1 = new Intent(this, MainActivity.class);
            startActivity(intent1);
        } else {
            super.onNewIntent(intent);
        }
        isRefreshSelf = false;
    }

    @Override
    public void initData() {
        // Subscribes onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (AppStyle.isMeshGo()) {
            AgreementDialog.getInstance().showAgreementDialog(this, 0);
        }
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        resources = getResources();

        fragmentManager = getSupportFragmentManager();

        // After recreation the FragmentManager has already restored the fragments, so they are
        // looked up by tag rather than added again. Adding them again would stack duplicate copies
        // in the container.
        if (savedInstanceState != null) {
            mainFragment = (MainFragment) fragmentManager.findFragmentByTag("mainFragment");
            if (AppStyle.isWavlink()) {
                // The mall fragment exists only in the four-tab style. In the other styles the
                // field stays null and is never touched by the transactions below.
                mallFragment = (MallFragment) fragmentManager.findFragmentByTag("mallFragment");
            }
            supportFragment = (SupportFragment) fragmentManager.findFragmentByTag("supportFragment");
            myFragment = (MyFragment) fragmentManager.findFragmentByTag("myFragment");
        } else {
            mainFragment = new MainFragment();
            // Each fragment goes into the same container under a fixed tag. Those tags are what
            // the restore branch above searches for.
            fragmentManager.beginTransaction().add(R.id.main_container, mainFragment, "mainFragment").commit();

            if (AppStyle.isWavlink()) {
                mallFragment = new MallFragment();
                fragmentManager.beginTransaction().add(R.id.main_container, mallFragment, "mallFragment").commit();
            }

            supportFragment = new SupportFragment();
            fragmentManager.beginTransaction().add(R.id.main_container, supportFragment, "supportFragment").commit();

            myFragment = new MyFragment();
            fragmentManager.beginTransaction().add(R.id.main_container, myFragment, "myFragment").commit();
        }


        // All fragments stay attached and only their visibility changes. Here the device fragment,
        // index 0, is shown first, matching setFirstSelectedPosition(0).
        if (AppStyle.isWavlink()) {
            fragmentManager.beginTransaction()
                    .show(mainFragment).hide(mallFragment).hide(supportFragment)
                    .hide(myFragment).commitAllowingStateLoss();
        } else {
            //mesh go and maginon
            fragmentManager.beginTransaction()
                    .show(mainFragment).hide(supportFragment)
                    .hide(myFragment).commitAllowingStateLoss();
        }
        setTitle(R.string.menu_device);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("recreate", "true");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tells the receiver to start acting on broadcasts once the user has touched the screen.
        // init creates it with reading turned off.
        networkConnectChangedReceiver.setReadReceive(true);
        return super.onTouchEvent(event);
    }

    private void initBottomNavigation() {
        // Clearing first lets a repeat call from a language change rebuild the tabs with freshly
        // resolved strings instead of appending duplicates.
        bottomNavigationBar.clearAll();
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        //为BottomNavigationBar添加Tab
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.menu_device_select, R.string.menu_device)
                .setInactiveIconResource(R.mipmap.menu_device_unselect).setActiveColorResource(R.color.shallow_black));

        // Tab order sets the indices onTabSelected switches on. Four-tab style: 0 device, 1 mall,
        // 2 support, 3 my. Otherwise: 0 device, 1 my.
        if (AppStyle.isWavlink()) {
            bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.menu_mall_select, R.string.menu_mall)
                    .setInactiveIconResource(R.mipmap.menu_mall_unselect).setActiveColorResource(R.color.shallow_black));

            bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.menu_support_select, R.string.menu_support)
                    .setInactiveIconResource(R.mipmap.menu_support_unselect).setActiveColorResource(R.color.shallow_black));
        }

        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.menu_me_select, R.string.menu_my)
                .setInactiveIconResource(R.mipmap.menu_me_unselect).setActiveColorResource(R.color.shallow_black))
                .setFirstSelectedPosition(0).initialise();
        // The listener is attached after initialise, so the default first selection does not
        // trigger onTabSelected.
        bottomNavigationBar.setTabSelectedListener(this);
    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onTabSelected(int position) {
        // Stored before switching so a later language rebuild can return to this tab.
        tabPosition = position;
        //set fragment
        if (AppStyle.isWavlink()) {
            if (position == 0) {
                fragmentManager.beginTransaction().show(mainFragment).hide(mallFragment)
                        .hide(supportFragment).hide(myFragment).commitAllowingStateLoss();
                // Only the device tab shows the right-hand action and image. The other tabs hide
                // them.
                setRightVisibility(true);
                setRightImageVisibility(true);
                setTitle(R.string.menu_device);
                setNavigationShow(true);
                fragmentListener = null;
            } else if (position == 1) {
                fragmentManager.beginTransaction().hide(mainFragment).show(mallFragment)
                        .hide(supportFragment).hide(myFragment).commitAllowingStateLoss();
                setRightVisibility(false);
                setRightImageVisibility(false);
                setTitle(R.string.menu_mall);
                setNavigationShow(false);
                // Mall and support get a key listener so their key presses reach the fragment
                // first. Other tabs set it to null and use default activity handling.
                fragmentListener = mallFragmentListener;
            } else if (position == 2) {
                fragmentManager.beginTransaction().hide(mainFragment).hide(mallFragment)
                        .show(supportFragment).hide(myFragment).commitAllowingStateLoss();
                setRightVisibility(false);
                setRightImageVisibility(false);
                setTitle(R.string.menu_support);
                setNavigationShow(false);
                fragmentListener = supportFragmentListener;
            } else if (position == 3) {
                fragmentManager.beginTransaction().hide(mainFragment).hide(mallFragment)
                        .hide(supportFragment).show(myFragment).commitAllowingStateLoss();
                setRightVisibility(false);
                setRightImageVisibility(false);
                setTitle(R.string.menu_my);
                setNavigationShow(true);
                fragmentListener = null;
            }
        } else if(AppStyle.isMeshGoOrMaginon()) {
            // Two-tab layout: index 1 is the "my" tab, because the mall and support tabs are not
            // added in these styles.
            if (position == 0) {
                fragmentManager.beginTransaction().show(mainFragment)
                        .hide(myFragment).commitAllowingStateLoss();
                setRightVisibility(true);
                setRightImageVisibility(true);
                setTitle(R.string.menu_device);
                setNavigationShow(true);
                fragmentListener = null;
            } else if (position == 1) {
                fragmentManager.beginTransaction().hide(mainFragment)
                        .show(myFragment).commitAllowingStateLoss();
                setRightVisibility(false);
                setRightImageVisibility(false);
                setTitle(R.string.menu_my);
                setNavigationShow(true);
                fragmentListener = null;
            }
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    protected void onDestroy() {
        LogUtil.e(getLocalClassName(), "onDestroy");
        // Undoes the EventBus, broadcast and home-key registrations made in initData and init.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkConnectChangedReceiver);
        unregisterHomeKeyReceiver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static fields shared with other classes are reset each time this screen returns to the
        // foreground.
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_all;
        ActivityUtil.jumpToSwitch = -1;
        // Passing false rebuilds the views only if LangUtils reports that it changed the language.
        changeAppLanguage(false);
    }

    private void init() {
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver("MainActivity");
        // Broadcasts are ignored until the first touch, which turns reading on in onTouchEvent.
        networkConnectChangedReceiver.setReadReceive(false);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The connectivity action is given as a literal string, together with the two Wi-Fi state
        // actions.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkConnectChangedReceiver, filter);

        registerHomeKeyReceiver(this);
    }

    /**
     * update language by eventBus
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Other event states are ignored. A language-change event forces a rebuild even when
        // LangUtils reports no change.
        if (event.getState() == MessageEvent.CHANGEAPPLANGUAGE) {
            changeAppLanguage(true);
        }
    }

    public void changeAppLanguage(boolean bChange) {
        // The LangUtils call is the left operand, so it always runs, even when bChange is true.
        // Example: bChange true with an unchanged language still rebuilds the views.
        if (LangUtils.getInstance(this).changeAppLanguage(this) || bChange) {
            initView();
            // initialise reset the selection to position 0, so the saved tab is selected again.
            bottomNavigationBar.selectTab(tabPosition);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Marks the next launch of this activity so onNewIntent finishes the current instance and
     * starts a new one.
     */
    public void refreshSelf() {
        isRefreshSelf = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        overridePendingTransition(0, 0);

    }

    private void restartAct() {
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Whatever exit animation callers pass, 0 is used in its place; only the enter animation
        // is kept.
        super.overridePendingTransition(enterAnim, 0);
    }

    /**
     * Key handler of the visible fragment, or null when that tab has none. onTabSelected swaps it.
     */
    private FragmentListener fragmentListener = null;

    private FragmentListener mallFragmentListener = new FragmentListener() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return mallFragment.onKeyDown(keyCode, event);
        }
    };

    private FragmentListener supportFragmentListener = new FragmentListener() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return supportFragment.onKeyDown(keyCode, event);
        }
    };

    /**
     * Lets a fragment claim a key event; returning true means it was consumed.
     */
    public interface FragmentListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragmentListener != null) {
            // If the listener does not consume the key, it falls through to the default activity
            // handling.
            if (fragmentListener.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result goes to the device fragment, whichever tab requested it.
        mainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
