/*
 * Binds FeatureSet_TouchLinkActivity's six view fields to its layout. Clicks on the enable switch
 * and the round_text button go to the activity's OnClick, each through a debouncing listener. The
 * clickable views are also kept in fields of their own, so unbind can detach the listeners after
 * clearing the activity's references.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_TouchLinkActivity_ViewBinding implements Unbinder {
  private FeatureSet_TouchLinkActivity target;

  /**
   * Held only so that unbind can remove the listener set on the enable switch.
   */
  private View enableStClickView;

  private View roundTextClickView;

  public FeatureSet_TouchLinkActivity_ViewBinding(FeatureSet_TouchLinkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_TouchLinkActivity_ViewBinding(final FeatureSet_TouchLinkActivity target,
      View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    // The switch is fetched once and used both as the enable_st field and as a click source.
    view = Utils.findRequiredView(source, R.id.enable_st, "field 'enable_st' and method 'OnClick'");
    target.enable_st = Utils.castView(view, R.id.enable_st, "field 'enable_st'", Switch.class);
    enableStClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.SSID_tv = Utils.findRequiredViewAsType(source, R.id.SSID_tv, "field 'SSID_tv'", TextView.class);
    target.timer_et = Utils.findRequiredViewAsType(source, R.id.timer_et, "field 'timer_et'", EditText.class);
    // The save button is bound the same way, as a field and as a click source routed to OnClick.
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", RoundTextView.class);
    roundTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSet_TouchLinkActivity target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.enable_st = null;
    target.SSID_tv = null;
    target.timer_et = null;
    target.round_text = null;

    // The saved click views are separate from the activity fields cleared above, so they are still
    // available here to have their listeners removed.
    enableStClickView.setOnClickListener(null);
    enableStClickView = null;
    roundTextClickView.setOnClickListener(null);
    roundTextClickView = null;
  }
}
