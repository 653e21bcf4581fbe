/*
 * Connects the fragment layout's views to the matching MainFragmentUtils fields by id when
 * constructed, and clears those fields again on unbind. The lookup throws if an id is missing from
 * the layout or the view has a different type, and the quoted field name goes into that error
 * message.
 */
package com.lanmerix.soft.route_new;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class MainFragmentUtils_ViewBinding implements Unbinder {
  private MainFragmentUtils target;

  public MainFragmentUtils_ViewBinding(MainFragmentUtils target, View source) {
    this.target = target;

    // The view with id recycler_view must exist and must be an XRecyclerView; the two refresh
    // layouts and the text and container views follow the same rule.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.note_tv = Utils.findRequiredViewAsType(source, R.id.note_tv, "field 'note_tv'", TextView.class);
    target.note_tv2 = Utils.findRequiredViewAsType(source, R.id.note_tv2, "field 'note_tv2'", TextView.class);
    target.nodeviceNote_rl = Utils.findRequiredViewAsType(source, R.id.nodeviceNote_rl, "field 'nodeviceNote_rl'", RelativeLayout.class);
    target.nodeviceNote_ll = Utils.findRequiredViewAsType(source, R.id.nodeviceNote_ll, "field 'nodeviceNote_ll'", LinearLayout.class);
    target.deviceList_ll = Utils.findRequiredViewAsType(source, R.id.deviceList_ll, "field 'deviceList_ll'", LinearLayout.class);
    target.link_tv = Utils.findRequiredViewAsType(source, R.id.link_tv, "field 'link_tv'", TextView.class);
    target.swipe_ly = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipe_ly'", RefreshLayout.class);
    target.swipe_rv = Utils.findRequiredViewAsType(source, R.id.swipe_rv, "field 'swipe_rv'", RefreshLayout.class);
    target.device_des_none = Utils.findRequiredViewAsType(source, R.id.device_des_none, "field 'device_des_none'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFragmentUtils target = this.target;
    // unbind can run only once; the first call clears target, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the fragment's references to the old view tree.
    target.recyclerView = null;
    target.note_tv = null;
    target.note_tv2 = null;
    target.nodeviceNote_rl = null;
    target.nodeviceNote_ll = null;
    target.deviceList_ll = null;
    target.link_tv = null;
    target.swipe_ly = null;
    target.swipe_rv = null;
    target.device_des_none = null;
  }
}
