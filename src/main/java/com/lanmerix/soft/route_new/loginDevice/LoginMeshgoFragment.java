/*
 * Fragment for the Meshgo login screen, with four views bound by ButterKnife in initView. do1 and
 * do2 show toasts, and round_text asks WifiGateWay for the gateway address and opens it in
 * WebActivity. Each of the four network-change callbacks from BaseFragment finishes the host
 * activity, reached through a WeakReference.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LangUtils;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.WifiGateWay;
import com.lanmerix.soft.route_new.web.WebActivity;

import java.lang.ref.WeakReference;

public class LoginMeshgoFragment extends BaseFragment {

    Unbinder unbinder;
    String logTag="LoginFragment";
    @BindView(R.id.ssid_tv)
    TextView ssidTv;
    @BindView(R.id.do1_tv)
    TextView do1_tv;
    @BindView(R.id.do2_tv)
    TextView do2_tv;
    @BindView(R.id.round_text)
    RoundTextView roundText;

    JumpUtils jumpUtils;

    /**
     * Weak reference to the host activity; every use calls get() directly, with no null check.
     */
    private WeakReference<Activity> mContext;

    /**
     * Empty arguments bundle; the fragment takes no parameters.
     */
    public static LoginMeshgoFragment newInstance() {
        Bundle args = new Bundle();

        LoginMeshgoFragment fragment = new LoginMeshgoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate; the fragment is already attached to its activity when
        // onCreate runs.
        mContext = new WeakReference<Activity>(getActivity());
        jumpUtils = new JumpUtils(getActivity());
        super.onCreate(savedInstanceState);
    }

    /**
     * unLinkNet, linkedNet, reLinkNet and linkFail all behave the same: any network state change
     * closes the host activity.
     */
    @Override
    public void unLinkNet() {
        mContext.get().finish();
    }

    @Override
    public void linkedNet() {
        mContext.get().finish();
    }

    @Override
    public void reLinkNet() {
        mContext.get().finish();
    }

    @Override
    public void linkFail() {
        mContext.get().finish();
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_login_meshgo;
    }

    @Override
    public void initView(View view)
    {
        // Fills the @BindView fields from the inflated view; the returned Unbinder is kept in
        // unbinder.
        unbinder = ButterKnife.bind(this,view);
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.do1_tv, R.id.do2_tv, R.id.round_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.do1_tv:
                // Shows a long toast and nothing else.
                ToastUtil.showLong(mContext.get(),"可以通过登录设备UI检查是否有软件可以更新到支持云端管理Firmware", false);
                break;
            case R.id.do2_tv:
                ToastUtil.showLong(mContext.get(), "也可以通过点击本地管理在浏览器登录管理路由的所有功能", false);
                Bundle bundle = new Bundle();
                String url = "http" + "://ap.setup?locale=" + "cn";
                bundle.putString("url", url);
                bundle.putString("title", mContext.get().getResources().getString(R.string.webTitle));
                break;
            case R.id.round_text:
                // The locale part comes from the app language reported by LangUtils.
                openBrowser("http://ap.setup?locale=" + LangUtils.getInstance(mContext.get()).getAppLocaleLanguage(mContext.get()) );
                break;
            default:
                break;
        }
    }



    //利用WifiGateWay获取网关地址，然后在WebActivity中打开
    private boolean openBrowser(String tUrl){

        // WifiGateWay reports through DataCallBack: onError shows the message as a toast;
        // onSuccess casts the data to String and passes it to WebActivity as the url, with the
        // system settings title.
        WifiGateWay tWifiGate = new WifiGateWay(mContext.get(), new DataCallBack() {
            @Override
            public void onError(String errMsg) {
                ToastUtil.showLong(mContext.get(), errMsg, false);
            }

            @Override
            public void onSuccess(Object data) {
                Bundle bundle = new Bundle();
                String strIP = (String) data;

                bundle.putString("url", strIP);
                bundle.putString("title", getResources().getString(R.string.system_set));
                bundle.putString("toolBarStyle", "rightlittle");
                jumpUtils.startActivity(WebActivity.class, bundle);
            }
        });

        tWifiGate.check();

        // The host activity is finished right after the check starts, without waiting for its
        // callback; the method returns true in every case.
        mContext.get().finish();

        return true;
    }

}
