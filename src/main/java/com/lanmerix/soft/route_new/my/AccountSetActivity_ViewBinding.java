/*
 * Binds AccountSetActivity.listView to the R.id.list_view view found under the given source view,
 * by default the window's decor view. unbind clears that field and the stored target; a second
 * call throws IllegalStateException.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;

public class AccountSetActivity_ViewBinding implements Unbinder {
  private AccountSetActivity target;

  public AccountSetActivity_ViewBinding(AccountSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSetActivity_ViewBinding(AccountSetActivity target, View source) {
    this.target = target;

    // Throws if no view with that id exists or if it is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    AccountSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
