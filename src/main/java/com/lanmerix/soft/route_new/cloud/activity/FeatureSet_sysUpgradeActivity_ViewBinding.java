/*
 * Connects the upgrade screen's views to the activity's fields and sends two views' clicks to the
 * activity's OnClick. The constructor looks up each view by resource id under a root view and
 * casts it to the field's type. For checkUpgrade_rl and round_text it also keeps the view and
 * attaches a click listener that forwards to target.OnClick. unbind reverses this once: it clears
 * the target reference, nulls every bound field and detaches both listeners, so it must follow
 * construction and run only one time.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_sysUpgradeActivity_ViewBinding implements Unbinder {
  private FeatureSet_sysUpgradeActivity target;

  private View checkUpgradeRlView;

  private View roundTextView;

  public FeatureSet_sysUpgradeActivity_ViewBinding(FeatureSet_sysUpgradeActivity target) {
    // With no root view given, the window's decor view is used, so lookups search the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_sysUpgradeActivity_ViewBinding(final FeatureSet_sysUpgradeActivity target,
      View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    // findRequiredView fails when the id is absent, and the description string names both the
    // field and the click method so that failure is identifiable.
    view = Utils.findRequiredView(source, R.id.checkUpgrade_rl, "field 'checkUpgrade_rl' and method 'OnClick'");
    target.checkUpgrade_rl = Utils.castView(view, R.id.checkUpgrade_rl, "field 'checkUpgrade_rl'", RelativeLayout.class);
    // Kept only so unbind can later remove the listener from this exact view.
    checkUpgradeRlView = view;
    // The debouncing listener filters rapid repeated clicks before they reach target.OnClick,
    // which receives the clicked view and can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.checkUpgrade_iv = Utils.findRequiredViewAsType(source, R.id.checkUpgrade_iv, "field 'checkUpgrade_iv'", ImageView.class);
    target.checkUpgrade2_iv = Utils.findRequiredViewAsType(source, R.id.checkUpgrade2_iv, "field 'checkUpgrade2_iv'", ImageView.class);
    target.dataUpgrade_ll = Utils.findRequiredViewAsType(source, R.id.dataUpgrade_ll, "field 'dataUpgrade_ll'", LinearLayout.class);
    target.SoftwareVersion_tv = Utils.findRequiredViewAsType(source, R.id.SoftwareVersion_tv, "field 'SoftwareVersion_tv'", TextView.class);
    target.SoftwareVersion_current_tv = Utils.findRequiredViewAsType(source, R.id.SoftwareVersion_current_tv, "field 'SoftwareVersion_current_tv'", TextView.class);
    target.SoftwareVersion_new_tv = Utils.findRequiredViewAsType(source, R.id.SoftwareVersion_new_tv, "field 'SoftwareVersion_new_tv'", TextView.class);
    target.releaseLog_tv = Utils.findRequiredViewAsType(source, R.id.releaseLog_tv, "field 'releaseLog_tv'", TextView.class);
    target.status_tv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'status_tv'", TextView.class);
    target.checkUpgrade_tv = Utils.findRequiredViewAsType(source, R.id.checkUpgrade_tv, "field 'checkUpgrade_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", RoundTextView.class);
    roundTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSet_sysUpgradeActivity target = this.target;
    // A second unbind call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before its fields are nulled, so the null check above also
    // covers any later call.
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.checkUpgrade_rl = null;
    target.checkUpgrade_iv = null;
    target.checkUpgrade2_iv = null;
    target.dataUpgrade_ll = null;
    target.SoftwareVersion_tv = null;
    target.SoftwareVersion_current_tv = null;
    target.SoftwareVersion_new_tv = null;
    target.releaseLog_tv = null;
    target.status_tv = null;
    target.checkUpgrade_tv = null;
    target.round_text = null;

    // The anonymous listeners capture the final target, so detaching them stops the views from
    // keeping the activity reachable.
    checkUpgradeRlView.setOnClickListener(null);
    checkUpgradeRlView = null;
    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
