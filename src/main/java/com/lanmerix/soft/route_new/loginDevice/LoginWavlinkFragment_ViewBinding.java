/*
 * Connects the fragment's layout to its fields: the constructor finds the Wi-Fi name text and the
 * round button and routes the button's clicks to onClick, and unbind reverses all three steps.
 * unbind can run once; a second call throws IllegalStateException because target is already null.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class LoginWavlinkFragment_ViewBinding implements Unbinder {
  private LoginWavlinkFragment target;

  private View roundTextView;

  public LoginWavlinkFragment_ViewBinding(final LoginWavlinkFragment target, View source) {
    this.target = target;

    View view;
    target.ssidTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'ssidTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    roundTextView = view;
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginWavlinkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssidTv = null;
    target.roundText = null;

    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
