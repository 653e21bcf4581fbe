/*
 * Fills WifiSettingFragment's recyclerView and loginTv fields from the fragment's view. A missing
 * or wrongly typed view fails with the field's name. unbind() nulls both fields once and throws on
 * a second call. Unlike the activity binding, there is only one constructor, so the caller must
 * pass the source view.
 */
package com.lanmerix.soft.route_new.wifiSetting.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class WifiSettingFragment_ViewBinding implements Unbinder {
  private WifiSettingFragment target;

  public WifiSettingFragment_ViewBinding(WifiSettingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    WifiSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loginTv = null;
  }
}
