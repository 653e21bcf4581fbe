/*
 * Looks up eleven views of RegisterActivity's layout by id, casts each to its field's type and
 * stores it in the activity. It also keeps a private reference to each clickable view so that
 * unbind can remove its listener later. All the work happens in the constructor; unbind undoes it
 * and can run only once, because it nulls target and throws IllegalStateException on a second
 * call. A missing id or a view of the wrong type makes the lookup fail, with an error that names
 * the field from the description string.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

/**
 * Binds the register screen's views. The six clickable views all call onClick.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Private copies of the clickable views: unbind nulls the activity's fields first, so it needs
   * these to remove the listeners afterwards.
   */
  private View countyTvView;

  private View codeTvView;

  private View disPwd_ivView;

  private View phone_ivView;

  private View moreIvView;

  private View roundTextView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView, instead of the typed lookup, keeps the untyped View
    // that is stored privately and given the listener.
    view = Utils.findRequiredView(source, R.id.county_tv, "field 'countyTv' and method 'onClick'");
    target.countyTv = Utils.castView(view, R.id.county_tv, "field 'countyTv'", TextView.class);
    countyTvView = view;
    // onClick receives the clicked view itself, which is what lets one method serve all six
    // clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_tv, "field 'codeTv' and method 'onClick'");
    target.codeTv = Utils.castView(view, R.id.code_tv, "field 'codeTv'", TextView.class);
    codeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text fields and check boxes get no listener, so they are looked up straight with their type
    // and no private copy is kept.
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.identifyCodeEt = Utils.findRequiredViewAsType(source, R.id.identify_code_et, "field 'identifyCodeEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'onClick'");
    target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
    disPwd_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.readerProtocalCb = Utils.findRequiredViewAsType(source, R.id.reader_protocal_cb, "field 'readerProtocalCb'", CheckBox.class);
    target.receiveNotifyCb = Utils.findRequiredViewAsType(source, R.id.receive_notify_cb, "field 'receiveNotifyCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.phone_iv, "field 'phone_iv' and method 'onClick'");
    target.phone_iv = Utils.castView(view, R.id.phone_iv, "field 'phone_iv'", ImageView.class);
    phone_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'moreIv' and method 'onClick'");
    target.moreIv = Utils.castView(view, R.id.more_iv, "field 'moreIv'", ImageView.class);
    moreIvView = view;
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

  /**
   * Clears target first, so a repeated call fails at once. It then nulls the fields so the
   * activity no longer holds the views, and removes the listeners so the views no longer hold the
   * activity.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countyTv = null;
    target.codeTv = null;
    target.account_et = null;
    target.identifyCodeEt = null;
    target.pwdEt = null;
    target.disPwd_iv = null;
    target.readerProtocalCb = null;
    target.receiveNotifyCb = null;
    target.phone_iv = null;
    target.moreIv = null;
    target.roundText = null;

    // Each listener captured target, so removing it cuts the views' path back to the activity.
    countyTvView.setOnClickListener(null);
    countyTvView = null;
    codeTvView.setOnClickListener(null);
    codeTvView = null;
    disPwd_ivView.setOnClickListener(null);
    disPwd_ivView = null;
    phone_ivView.setOnClickListener(null);
    phone_ivView = null;
    moreIvView.setOnClickListener(null);
    moreIvView = null;
    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
