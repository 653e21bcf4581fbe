/*
 * Wires AddMeshActivity's view fields to the views in its layout and routes clicks on round_text
 * to the activity's OnClick; unbind undoes both. The one-argument constructor binds against the
 * activity window's decor view.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class AddMeshActivity_ViewBinding implements Unbinder {
  private AddMeshActivity target;

  private View roundTextClickView;

  public AddMeshActivity_ViewBinding(AddMeshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMeshActivity_ViewBinding(final AddMeshActivity target, View source) {
    this.target = target;

    View view;
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.macAddress_et = Utils.findRequiredViewAsType(source, R.id.macAddress_et, "field 'macAddress_et'", EditText.class);
    // round_text is both a field and a click source, so the view is fetched once, cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", RoundTextView.class);
    roundTextClickView = view;
    // The debouncing listener drops rapid repeat clicks before calling OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddMeshActivity target = this.target;
    // unbind may run only once; a second call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_ll = null;
    target.macAddress_et = null;
    target.round_text = null;

    roundTextClickView.setOnClickListener(null);
    roundTextClickView = null;
  }
}
