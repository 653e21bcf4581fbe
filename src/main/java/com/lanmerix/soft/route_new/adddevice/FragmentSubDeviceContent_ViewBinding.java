/*
 * Fills FragmentSubDeviceContent's text view and XRecyclerView fields from a given view, and
 * unbind() clears them.
 */
package com.lanmerix.soft.route_new.adddevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;

public class FragmentSubDeviceContent_ViewBinding implements Unbinder {
  private FragmentSubDeviceContent target;

  /**
   * This is the only constructor, so the caller must pass the fragment's inflated layout as
   * source.
   */
  public FragmentSubDeviceContent_ViewBinding(FragmentSubDeviceContent target, View source) {
    this.target = target;

    target.subDevice_tv = Utils.findRequiredViewAsType(source, R.id.subDevice_tv, "field 'subDevice_tv'", TextView.class);
    // The recycler_view id must resolve to an XRecyclerView here, or the lookup throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentSubDeviceContent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subDevice_tv = null;
    target.recyclerView = null;
  }
}
