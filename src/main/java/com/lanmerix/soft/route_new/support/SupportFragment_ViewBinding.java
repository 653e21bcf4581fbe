/*
 * Binds SupportFragment's four view fields. The constructor looks up each required view by id in
 * the given root and assigns it to the matching field. unbind clears the fields and the target.
 * SupportFragment keeps the resulting Unbinder in its unbinder field.
 */
package com.lanmerix.soft.route_new.support;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class SupportFragment_ViewBinding implements Unbinder {
    private SupportFragment target;

    public SupportFragment_ViewBinding(SupportFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'refreshLayout'", RefreshLayout.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.webProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressBar, "field 'webProgressBar'", ProgressBar.class);
        target.footNote_tv = Utils.findRequiredViewAsType(source, R.id.footNote_tv, "field 'footNote_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        SupportFragment target = this.target;
        // Clearing target makes unbind single-use: a second call throws IllegalStateException
        // instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.webview = null;
        target.webProgressBar = null;
        target.footNote_tv = null;
    }
}
