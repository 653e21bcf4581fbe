/*
 * Binds FeatureSet_rebootRouterActivity's refreshLayout, main_ll and round_text to the layout and
 * routes debounced round_text clicks to the activity's OnClick. Required-view lookups throw if an
 * id is missing or has another type. unbind clears the fields and the listener and may run only
 * once.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_rebootRouterActivity_ViewBinding implements Unbinder {
  private FeatureSet_rebootRouterActivity target;

  private View roundTextClickView;

  public FeatureSet_rebootRouterActivity_ViewBinding(FeatureSet_rebootRouterActivity target) {
    // Uses the window's decor view as the root to search for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_rebootRouterActivity_ViewBinding(final FeatureSet_rebootRouterActivity target,
      View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", RoundTextView.class);
    // Kept so unbind can detach this listener later.
    roundTextClickView = view;
    // The debouncing listener ignores a click that follows the previous one too quickly, so a
    // double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSet_rebootRouterActivity target = this.target;
    // Throws on the second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.round_text = null;

    roundTextClickView.setOnClickListener(null);
    roundTextClickView = null;
  }
}
