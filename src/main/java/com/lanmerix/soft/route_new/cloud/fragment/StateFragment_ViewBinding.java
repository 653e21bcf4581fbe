/*
 * Generated ButterKnife binding for StateFragment. The constructor looks up each bound view in the
 * given root by its ID and assigns it to the matching field with its declared type.
 * Utils.findRequiredViewAsType fails with an exception naming the field when a view is missing or
 * has the wrong type. unbind nulls every one of those fields and drops the target. A second unbind
 * on the same binding throws IllegalStateException, because target is already null.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class StateFragment_ViewBinding implements Unbinder {
  private StateFragment target;

  public StateFragment_ViewBinding(StateFragment target, View source) {
    this.target = target;

    target.speed_upload_bt = Utils.findRequiredViewAsType(source, R.id.speed_upload_bt, "field 'speed_upload_bt'", Button.class);
    target.speed_download_bt = Utils.findRequiredViewAsType(source, R.id.speed_download_bt, "field 'speed_download_bt'", Button.class);
    target.tv_cpu = Utils.findRequiredViewAsType(source, R.id.tv_cpu, "field 'tv_cpu'", TextView.class);
    target.wifi24gClient_tv = Utils.findRequiredViewAsType(source, R.id.wifi24gClient_tv, "field 'wifi24gClient_tv'", TextView.class);
    target.wifi5gClient_tv = Utils.findRequiredViewAsType(source, R.id.wifi5gClient_tv, "field 'wifi5gClient_tv'", TextView.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.swipe_list = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipe_list'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    StateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speed_upload_bt = null;
    target.speed_download_bt = null;
    target.tv_cpu = null;
    target.wifi24gClient_tv = null;
    target.wifi5gClient_tv = null;
    target.main_ll = null;
    target.swipe_list = null;
  }
}
