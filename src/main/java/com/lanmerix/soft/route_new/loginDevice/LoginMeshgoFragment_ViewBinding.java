/*
 * Binds LoginMeshgoFragment's four view fields from the inflated layout and sends clicks on the
 * three clickable ones to the fragment's onClick. unbind clears those fields and removes the
 * listeners; it works once, and a second call throws IllegalStateException because target is
 * already null.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class LoginMeshgoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private LoginMeshgoFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View do1View;

  private View do2View;

  private View roundTextView;

  public LoginMeshgoFragment_ViewBinding(final LoginMeshgoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in the message.
    target.ssidTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'ssidTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.do1_tv, "field 'do1_tv' and method 'onClick'");
    target.do1_tv = Utils.castView(view, R.id.do1_tv, "field 'do1_tv'", TextView.class);
    do1View = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do2_tv, "field 'do2_tv' and method 'onClick'");
    target.do2_tv = Utils.castView(view, R.id.do2_tv, "field 'do2_tv'", TextView.class);
    do2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    roundTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Local copy taken first, because the field is set to null before the views are cleared.
    LoginMeshgoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssidTv = null;
    target.do1_tv = null;
    target.do2_tv = null;
    target.roundText = null;

    do1View.setOnClickListener(null);
    do1View = null;
    do2View.setOnClickListener(null);
    do2View = null;
    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
