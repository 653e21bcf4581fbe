/*
 * Looks up the LAN screen's two EditTexts and round_text in the given root view and assigns them
 * to the activity. Taps on round_text go to the activity's OnClick. The root must contain all
 * three ids with those types, or the constructor throws. unbind nulls the fields and detaches the
 * listener.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class FeatureSet_lanSetActivity_ViewBinding implements Unbinder {
  private FeatureSet_lanSetActivity target;

  private View roundTextView;

  public FeatureSet_lanSetActivity_ViewBinding(FeatureSet_lanSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_lanSetActivity_ViewBinding(final FeatureSet_lanSetActivity target,
      View source) {
    this.target = target;

    View view;
    target.ipAddress_et = Utils.findRequiredViewAsType(source, R.id.ipAddress_et, "field 'ipAddress_et'", EditText.class);
    target.subnetMask_et = Utils.findRequiredViewAsType(source, R.id.subnetMask_et, "field 'subnetMask_et'", EditText.class);
    // A single lookup serves both the round_text field and the click listener.
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", RoundTextView.class);
    roundTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSet_lanSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ipAddress_et = null;
    target.subnetMask_et = null;
    target.round_text = null;

    // The listener is detached through the saved view, because target.round_text was cleared just
    // above.
    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
