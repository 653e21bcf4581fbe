/*
 * Connects FeatureSet_ledTipActivity's four view fields to the layout and forwards clicks on
 * status_st and round_text to its OnClick method. Lookups of required ids throw if a view is
 * missing or has the wrong type. unbind reverses all of this and may run only once.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_ledTipActivity_ViewBinding implements Unbinder {
  private FeatureSet_ledTipActivity target;

  private View roundTextClickView;

  private View statusStClickView;

  public FeatureSet_ledTipActivity_ViewBinding(FeatureSet_ledTipActivity target) {
    // Searches the window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_ledTipActivity_ViewBinding(final FeatureSet_ledTipActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.status_st, "field 'status_st' and method 'OnClick'");
    target.status_st = Utils.castView(view, R.id.status_st, "field 'status_st'", Switch.class);
    // Kept so unbind can detach this listener later.
    statusStClickView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a quick
    // double tap triggers a single OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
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
    FeatureSet_ledTipActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.status_st = null;
    target.round_text = null;

    // Removing the listeners drops the references that point back to the activity.
    statusStClickView.setOnClickListener(null);
    statusStClickView = null;
    roundTextClickView.setOnClickListener(null);
    roundTextClickView = null;
  }
}
