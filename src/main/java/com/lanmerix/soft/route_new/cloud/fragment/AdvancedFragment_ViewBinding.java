/*
 * Sets the fragment's recyclerView from the view passed in. unbind nulls it, and a second unbind
 * throws.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;

/**
 * Binds the feature grid's list from the fragment's root view.
 */
public class AdvancedFragment_ViewBinding implements Unbinder {
  private AdvancedFragment target;

  public AdvancedFragment_ViewBinding(AdvancedFragment target, View source) {
    this.target = target;

    // The caller must pass the fragment's inflated root; a missing or differently typed
    // recycler_view throws here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    AdvancedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
