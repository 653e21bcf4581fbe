/*
 * Connects BindDeviceActivity to its layout. The constructor finds each required view by id, casts
 * it into the activity's fields and gives the five clickable views a DebouncingOnClickListener
 * that forwards to the activity's OnClick. unbind later clears those fields and listeners. The
 * one-argument constructor binds against the activity window's decor view.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;

public class BindDeviceActivity_ViewBinding implements Unbinder {
  private BindDeviceActivity target;

  /**
   * Kept only so unbind can detach the click listeners; privacyPolicyView is the sole reference to
   * its view, since the activity has no field for it.
   */
  private View disPwdView;
  private View deleteView;
  private View roundTextView;
  private View loginView;
  private View privacyPolicyView;

  public BindDeviceActivity_ViewBinding(BindDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindDeviceActivity_ViewBinding(final BindDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.netIv = Utils.findRequiredViewAsType(source, R.id.net_iv, "field 'netIv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'OnClick'");
    target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
    disPwdView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has run the
    // re-enable it posts after the first one, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_iv, "field 'delete_iv' and method 'OnClick'");
    target.delete_iv = Utils.castView(view, R.id.delete_iv, "field 'delete_iv'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'OnClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", TextView.class);
    roundTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'login_tv' and method 'OnClick'");
    target.login_tv = Utils.castView(view, R.id.login_tv, "field 'login_tv'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Only a listener is attached here, because the activity declares no field for this view.
    view = Utils.findRequiredView(source, R.id.privacy_policy_tv, "method 'OnClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. Nulling the fields and removing the
   * listeners stops the views from holding on to the activity.
   */
  @Override
  public void unbind() {
    BindDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account_et = null;
    target.netIv = null;
    target.disPwd_iv = null;
    target.pwdEt = null;
    target.delete_iv = null;
    target.roundText = null;
    target.login_tv = null;

    disPwdView.setOnClickListener(null);
    disPwdView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    roundTextView.setOnClickListener(null);
    roundTextView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
