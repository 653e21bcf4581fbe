/*
 * Shows the name of the connected Wi-Fi network and, when the round button is tapped, opens the
 * router's web page in WebActivity and finishes the host activity. newInstance stores a weak
 * reference to the given Context, and onCreate replaces it with the attached activity. initView,
 * onClick and jumpToWeb all reach DeviceManager, WifiAdmin and the resources through that
 * reference. Each of the four link-state callbacks overridden here closes the host activity, so
 * the screen goes away whenever the network link changes or fails.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.RouteCModel;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.WebActivity;

import java.lang.ref.WeakReference;

/**
 * Local management of a Wavlink router. jumpToWeb also works on an instance that is never
 * attached: it opens the page from the Context given to newInstance.
 */
public class LoginWavlinkFragment extends BaseFragment {

    /**
     * Holds the binding made in initView; calling unbind on it nulls ssidTv and roundText and
     * detaches the button's click listener.
     */
    Unbinder unbinder;
    String logTag = "LoginWavlinkFragment";
    @BindView(R.id.ssid_tv)
    TextView ssidTv;
    @BindView(R.id.round_text)
    RoundTextView roundText;

    /**
     * Weak, so the fragment does not keep a Context alive; get() returns null once the referenced
     * Context has been collected, and every reader here relies on it still being alive.
     */
    private WeakReference<Context> mContext;

    /**
     * The Context kept here is the one jumpToWeb uses when the fragment is never attached; the
     * arguments Bundle stays empty.
     */
    public static LoginWavlinkFragment newInstance(Context context) {
        Bundle args = new Bundle();

        LoginWavlinkFragment fragment = new LoginWavlinkFragment();
        fragment.setArguments(args);
        fragment.mContext = new WeakReference<Context>(context);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that, once attached, the host activity takes the place of
        // the Context given to newInstance.
        mContext = new WeakReference<Context>(getActivity());
        super.onCreate(savedInstanceState);
    }

    /**
     * getActivity() is non-null only while the fragment is attached, so these callbacks expect to
     * run on an attached fragment.
     */
    @Override
    public void unLinkNet() {
        getActivity().finish();
    }

    @Override
    public void linkedNet() {
        getActivity().finish();
    }

    @Override
    public void reLinkNet() {
        getActivity().finish();
    }

    @Override
    public void linkFail() {
        getActivity().finish();
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_login_wavlink;
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // The views must be bound on the line before, or ssidTv is still null; the name comes from
        // WifiAdmin built on the stored Context.
        ssidTv.setText(new WifiAdmin(mContext.get()).getWifiName());
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.round_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.round_text:
                // Same choice as the callers: init or home page for a new device, else the
                // set-password page.
                if (DeviceManager.getInstance(mContext.get()).isNewDevice()) {
                    if (DeviceManager.getInstance(mContext.get()).getRouteBModel().isInit()) {
                        jumpToWeb(DeviceManager.getInstance(mContext.get()).getRouteBModel().getInitUrl(), "rightlittle");
                    } else {
                        jumpToWeb(DeviceManager.getInstance(mContext.get()).getRouteBModel().getHomeUrl(), "rightlittle");
                    }
                } else {
                    jumpToWeb(DeviceManager.getInstance(mContext.get()).getRouteBModel().getSetPwd(), "rightlittle");
                }
                // Runs after the web page has been requested, so this screen is closed behind the
                // page rather than left under it.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens path on the router in WebActivity. The address is the router's from RouteCModel
     * (https when its https flag is "1"), or the Wi-Fi gateway when RouteCModel has none.
     */
    public void jumpToWeb(String path, String toolBarStyle) {
        Context context = mContext.get();
        RouteCModel routeCModel = DeviceManager.getInstance(context).getRouteCModel();
        // Only the exact string "1" selects https; null, "0" or any other value gives http.
        String https = "1".equals(routeCModel.getHttps()) ? "https" : "http";
        String ip = routeCModel.getIp();
        // A null or empty address from RouteCModel falls back to the gateway address that
        // RouteUtil reports for the current network.
        if (TextUtils.isEmpty(ip)) {
            ip = new RouteUtil(context).GetMyGateWay();
        }
        String url = https + "://" + ip + (path.startsWith("/") ? "" : "/") + path;

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // WebActivity gets the built URL, the system_set string as its title, and the toolbar
        // style the caller passed.
        bundle.putString("title", context.getResources().getString(R.string.system_set));
        bundle.putString("toolBarStyle", toolBarStyle);
        new JumpUtils(context).startActivity(WebActivity.class, bundle);
    }

}
