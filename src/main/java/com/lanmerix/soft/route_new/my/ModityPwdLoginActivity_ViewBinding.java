/*
 * ButterKnife binding for the change-password activity. It finds the three password fields, the
 * submit view and the three eye icons in the view tree and assigns them to the activity's fields.
 * It sends clicks on the four clickable views to `onClick` through a debouncing listener. `unbind`
 * undoes all of this.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class ModityPwdLoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind`; a null value marks the binding as already released.
   */
  private ModityPwdLoginActivity target;

  /**
   * The four clickable views are kept here so `unbind` can detach their listeners after the
   * activity's own fields are nulled.
   */
  private View roundTextView;

  private View disPwd_old_ivView;

  private View disPwd_new_ivView;

  private View disPwd_again_ivView;

  public ModityPwdLoginActivity_ViewBinding(ModityPwdLoginActivity target) {
    // An activity binds against its window's decor view, so any view in the inflated layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ModityPwdLoginActivity_ViewBinding(final ModityPwdLoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the id is absent or the view has the wrong type, binding fails with an
    // exception naming the field.
    target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'oldPwdEt'", EditText.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    target.newPwdAgainEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_again_et, "field 'newPwdAgainEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    roundTextView = view;
    // A debouncing listener drops rapid repeat clicks, so a double tap does not start two password
    // updates or flip a toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.disPwd_old_iv, "field 'disPwd_old_iv' and method 'onClick'");
    target.disPwd_old_iv = Utils.castView(view, R.id.disPwd_old_iv, "field 'disPwd_old_iv'", ImageView.class);
    disPwd_old_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.disPwd_new_iv, "field 'disPwd_new_iv' and method 'onClick'");
    target.disPwd_new_iv = Utils.castView(view, R.id.disPwd_new_iv, "field 'disPwd_new_iv'", ImageView.class);
    disPwd_new_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.disPwd_again_iv, "field 'disPwd_again_iv' and method 'onClick'");
    target.disPwd_again_iv = Utils.castView(view, R.id.disPwd_again_iv, "field 'disPwd_again_iv'", ImageView.class);
    disPwd_again_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ModityPwdLoginActivity target = this.target;
    // A second `unbind` call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwdEt = null;
    target.newPwdEt = null;
    target.newPwdAgainEt = null;
    target.roundText = null;
    target.disPwd_old_iv = null;
    target.disPwd_new_iv = null;
    target.disPwd_again_iv = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    roundTextView.setOnClickListener(null);
    roundTextView = null;
    disPwd_old_ivView.setOnClickListener(null);
    disPwd_old_ivView = null;
    disPwd_new_ivView.setOnClickListener(null);
    disPwd_new_ivView = null;
    disPwd_again_ivView.setOnClickListener(null);
    disPwd_again_ivView = null;
  }
}
