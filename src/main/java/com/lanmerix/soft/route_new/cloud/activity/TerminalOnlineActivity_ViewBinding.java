/*
 * Assigns the terminal detail screen's five TextViews from the root view by id. There are no
 * listeners, so unbind only nulls the fields and marks the binding as cleared.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;

public class TerminalOnlineActivity_ViewBinding implements Unbinder {
  private TerminalOnlineActivity target;

  public TerminalOnlineActivity_ViewBinding(TerminalOnlineActivity target) {
    // The one-argument form searches the window's decor view, so the layout must already be set on
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  public TerminalOnlineActivity_ViewBinding(TerminalOnlineActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or is not a TextView.
    target.hostName_tv = Utils.findRequiredViewAsType(source, R.id.hostName_tv, "field 'hostName_tv'", TextView.class);
    target.ipAddress_tv = Utils.findRequiredViewAsType(source, R.id.ipAddress_tv, "field 'ipAddress_tv'", TextView.class);
    target.macAddress_tv = Utils.findRequiredViewAsType(source, R.id.macAddress_tv, "field 'macAddress_tv'", TextView.class);
    target.interface_tv = Utils.findRequiredViewAsType(source, R.id.interface_tv, "field 'interface_tv'", TextView.class);
    target.connectedTime_tv = Utils.findRequiredViewAsType(source, R.id.connectedTime_tv, "field 'connectedTime_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    TerminalOnlineActivity target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hostName_tv = null;
    target.ipAddress_tv = null;
    target.macAddress_tv = null;
    target.interface_tv = null;
    target.connectedTime_tv = null;
  }
}
