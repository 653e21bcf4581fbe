/*
 * Binds FragmentSubDeviceList's single XRecyclerView field from the view the caller passes in, and
 * unbind() nulls it again.
 */
package com.lanmerix.soft.route_new.adddevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;

public class FragmentSubDeviceList_ViewBinding implements Unbinder {
  private FragmentSubDeviceList target;

  public FragmentSubDeviceList_ViewBinding(FragmentSubDeviceList target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentSubDeviceList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind() call throw.
    this.target = null;

    target.recyclerView = null;
  }
}
