/*
 * Connects FindBackLoginActivity to its layout. The constructor finds seven views under the given
 * root and stores them in the activity's fields. Only code_tv and round_text get debouncing
 * listeners that forward to onClick; their views are kept so unbind can detach them. The
 * one-argument constructor searches the window's decor view. unbind nulls everything once and
 * throws if called again.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class FindBackLoginActivity_ViewBinding implements Unbinder {
  private FindBackLoginActivity target;

  private View codeTvView;
  private View roundTextView;

  public FindBackLoginActivity_ViewBinding(FindBackLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindBackLoginActivity_ViewBinding(final FindBackLoginActivity target, View source) {
    this.target = target;

    View view;
    // The country label and its arrow get no click handler on this screen, so they are only found
    // and cast.
    target.countyTv = Utils.findRequiredViewAsType(source, R.id.county_tv, "field 'countyTv'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.identifyCodeEt = Utils.findRequiredViewAsType(source, R.id.identify_code_et, "field 'identifyCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_tv, "field 'codeTv' and method 'onClick'");
    target.codeTv = Utils.castView(view, R.id.code_tv, "field 'codeTv'", TextView.class);
    codeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    roundTextView = view;
    // Like the code button, submit is debounced so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindBackLoginActivity target = this.target;
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countyTv = null;
    target.moreIv = null;
    target.account_et = null;
    target.identifyCodeEt = null;
    target.codeTv = null;
    target.pwdEt = null;
    target.roundText = null;

    // Listeners are removed before the view references are dropped, so no callback still points at
    // the activity.
    codeTvView.setOnClickListener(null);
    codeTvView = null;
    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
