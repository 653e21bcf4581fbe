/*
 * Looks up the cloud screen's two views by id and stores them in the activity's fields. unbind
 * clears those fields and drops the reference to the activity.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lanmerix.soft.route_new.R;

/**
 * Binds the cloud screen's bottom bar and fragment container. There are no click bindings.
 */
public class CloudMainActivity_ViewBinding implements Unbinder {
  private CloudMainActivity target;

  public CloudMainActivity_ViewBinding(CloudMainActivity target) {
    // The one-argument form searches the window's decor view, so the activity's layout must
    // already be in its window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CloudMainActivity_ViewBinding(CloudMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a
    // mismatched layout fails here at bind time.
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CloudMainActivity target = this.target;
    // target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationBar = null;
    target.mainContainer = null;
  }
}
