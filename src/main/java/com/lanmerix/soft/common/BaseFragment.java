/*
 * Base for screens that are fragments: onCreateView inflates the subclass's layout, subscribes the
 * fragment to the default EventBus, then runs initData and initView, and onDestroyView
 * unsubscribes it. While subscribed, each MessageEvent is routed by its state to one of the
 * connection callbacks or to the language and reload hooks, on the main thread. The loading
 * helpers forward to the host activity, so the host must be a BaseActivity.
 */
package com.lanmerix.soft.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply initLayout, initData and initView; onCreateView inflates the layout and runs
 * initData before initView. Network and language events arrive through EventBus while the view
 * exists.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int initLayout();

    public abstract void initData();

    public abstract void initView(View view);

    public abstract void linkedNet();

    public abstract void unLinkNet();

    public abstract void reLinkNet();

    public abstract void linkFail();

    public void reload() {
    }

    public void changeappLanguage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(initLayout(), container, false);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists; registering the same object twice makes EventBus throw.
        EventBus.getDefault().register(this);
        initData();
        initView(view);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // States without a case here, such as HOMEKEY, are ignored.
        switch (event.getState()) {
            case MessageEvent.LINKED_NEW_SUCCESS:
                linkedNet();
                break;
            case MessageEvent.UNLINKED:
                unLinkNet();
                break;
            case MessageEvent.RELINKED:
                reLinkNet();
                break;
            case MessageEvent.LINK_NEW_FAIL:
                linkFail();
                break;
            case MessageEvent.CHANGEAPPLANGUAGE:
                changeappLanguage();
                break;
            case MessageEvent.RELOAD:
                reload();
                break;
        }
    }

    // The loading dialog belongs to the host activity.
    protected void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    protected void showLoading(int msgId) {
        ((BaseActivity) getActivity()).showLoading(msgId);
    }

    public void dismissLoading() {
        ((BaseActivity) getActivity()).dismissLoading();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
