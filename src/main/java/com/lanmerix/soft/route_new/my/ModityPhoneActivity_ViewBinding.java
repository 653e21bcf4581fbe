/*
 * Connects ModityPhoneActivity's annotated fields to the views of its layout and sends clicks from
 * eight of those views to the activity's onClick(View). For each id, the constructor finds the
 * view under the given root and casts it to the field's declared type. For clickable views it also
 * stores the View and sets a debouncing listener. unbind() clears the activity's fields and
 * removes those listeners, and throws if called again. ButterKnife.bind(this) in the activity's
 * initView is what creates this binding.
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

public class ModityPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Reset to null by the first unbind(), which is how a repeated call is detected.
   */
  private ModityPhoneActivity target;

  /**
   * Stored only for listener removal in unbind(); account_et, identifyCodeEt and account2_et have
   * no entry because they get no listener.
   */
  private View phone_ivView;
  private View county_tvView;
  private View more_ivView;
  private View code_tvView;
  private View phone2_ivView;
  private View county2_tvView;
  private View more2_ivView;
  private View round_textView;

  /**
   * Roots the lookup at the window's decor view, so this works only after the activity has set its
   * content view.
   */
  public ModityPhoneActivity_ViewBinding(ModityPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModityPhoneActivity_ViewBinding(final ModityPhoneActivity target, View source) {
    this.target = target;

    View view;
    // If R.id.phone_iv is missing under source this throws, and the description string says which
    // field and method needed it.
    view = Utils.findRequiredView(source, R.id.phone_iv, "field 'phone_iv' and method 'onClick'");
    target.phone_iv = Utils.castView(view, R.id.phone_iv, "field 'phone_iv'", ImageView.class);
    phone_ivView = view;
    // All eight listeners call the one onClick, whose switch picks the action by view id; the
    // debouncing base ignores a click that arrives before the re-enable posted after the previous
    // click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.county_tv, "field 'countyTv' and method 'onClick'");
    target.countyTv = Utils.castView(view, R.id.county_tv, "field 'countyTv'", TextView.class);
    county_tvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'moreIv' and method 'onClick'");
    target.moreIv = Utils.castView(view, R.id.more_iv, "field 'moreIv'", ImageView.class);
    more_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Required lookup and cast in one call; a missing view or a wrong type throws here, before any
    // later field is bound.
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.identifyCodeEt = Utils.findRequiredViewAsType(source, R.id.identify_code_et, "field 'identifyCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_tv, "field 'codeTv' and method 'onClick'");
    target.codeTv = Utils.castView(view, R.id.code_tv, "field 'codeTv'", TextView.class);
    code_tvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone2_iv, "field 'phone2_iv' and method 'onClick'");
    target.phone2_iv = Utils.castView(view, R.id.phone2_iv, "field 'phone2_iv'", ImageView.class);
    phone2_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // countyTv2 is the field the activity later reads for the new number's country, from both
    // pickers and checkNew_account.
    view = Utils.findRequiredView(source, R.id.county2_tv, "field 'countyTv2' and method 'onClick'");
    target.countyTv2 = Utils.castView(view, R.id.county2_tv, "field 'countyTv2'", TextView.class);
    county2_tvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more2_iv, "field 'moreIv2' and method 'onClick'");
    target.moreIv2 = Utils.castView(view, R.id.more2_iv, "field 'moreIv2'", ImageView.class);
    more2_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.account2_et = Utils.findRequiredViewAsType(source, R.id.account2_et, "field 'account2_et'", EditText.class);
    // RoundTextView is the submit control; a mismatched view type in the layout makes castView
    // throw.
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    round_textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Takes and clears the target reference first, so a second call fails fast with
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ModityPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven bound fields are nulled, including the three inputs that had no listener.
    target.phone_iv = null;
    target.countyTv = null;
    target.moreIv = null;
    target.account_et = null;
    target.identifyCodeEt = null;
    target.codeTv = null;
    target.phone2_iv = null;
    target.countyTv2 = null;
    target.moreIv2 = null;
    target.account2_et = null;
    target.roundText = null;

    // Detached via the saved View references, since the activity fields pointing at the same views
    // were cleared just above.
    phone_ivView.setOnClickListener(null);
    phone_ivView = null;
    county_tvView.setOnClickListener(null);
    county_tvView = null;
    more_ivView.setOnClickListener(null);
    more_ivView = null;
    code_tvView.setOnClickListener(null);
    code_tvView = null;
    phone2_ivView.setOnClickListener(null);
    phone2_ivView = null;
    county2_tvView.setOnClickListener(null);
    county2_tvView = null;
    more2_ivView.setOnClickListener(null);
    more2_ivView = null;
    round_textView.setOnClickListener(null);
    round_textView = null;
  }
}
