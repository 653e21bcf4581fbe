/*
 * Connects MallFragment's four view fields to the views of its inflated layout and clears them
 * again on unbind.
 */
package com.lanmerix.soft.route_new.mall;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing from the
    // layout or the view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'refreshLayout'", RefreshLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.webProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressBar, "field 'webProgressBar'", ProgressBar.class);
    target.footNote_tv = Utils.findRequiredViewAsType(source, R.id.footNote_tv, "field 'footNote_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MallFragment target = this.target;
    // A second unbind throws, because target is set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.webview = null;
    target.webProgressBar = null;
    target.footNote_tv = null;
  }
}
