/*
 * Wires the password screen's three EditTexts and its RoundTextView into the activity and routes
 * taps on round_text to the activity's OnClick. The tapped view is also kept in roundTextView, so
 * unbind can remove the listener after the activity's fields are nulled.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class FeatureSet_adminPwdActivity_ViewBinding implements Unbinder {
  private FeatureSet_adminPwdActivity target;

  /**
   * Held separately because unbind clears target.round_text before the listener is removed.
   */
  private View roundTextView;

  public FeatureSet_adminPwdActivity_ViewBinding(FeatureSet_adminPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_adminPwdActivity_ViewBinding(final FeatureSet_adminPwdActivity target,
      View source) {
    this.target = target;

    View view;
    target.oldPwd_et = Utils.findRequiredViewAsType(source, R.id.oldPwd_et, "field 'oldPwd_et'", EditText.class);
    target.newPwd_et = Utils.findRequiredViewAsType(source, R.id.newPwd_et, "field 'newPwd_et'", EditText.class);
    target.newPwdAgain_et = Utils.findRequiredViewAsType(source, R.id.newPwdAgain_et, "field 'newPwdAgain_et'", EditText.class);
    // One lookup serves both the field and the click listener; castView then throws if the view is
    // not a RoundTextView.
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", RoundTextView.class);
    roundTextView = view;
    // DebouncingOnClickListener drops further taps until the first one has been handled, which
    // limits repeated password submissions from quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSet_adminPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwd_et = null;
    target.newPwd_et = null;
    target.newPwdAgain_et = null;
    target.round_text = null;

    // The listener is removed through the saved view, since target.round_text is already null
    // here.
    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
