/*
 * Binds the views of a ModityEmailActivity layout to that activity's fields and routes clicks on
 * eight of them to its single onClick(View). The constructor finds each view by id under a root
 * view and casts it to the field's type. For each clickable view it also keeps the View in a
 * private field and attaches a listener. unbind() reverses both steps: it nulls the activity's
 * fields and detaches the listeners through the stored views. It can succeed only once per
 * binding.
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

public class ModityEmailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null value afterwards marks the binding as already cleared.
   */
  private ModityEmailActivity target;

  /**
   * One field per clickable view, kept only so unbind() can detach its listener; the three
   * EditText fields need none because no listener is set on them.
   */
  private View phoneIvView;
  private View countyTvView;
  private View moreIvView;
  private View codeTvView;
  private View phone2IvView;
  private View county2TvView;
  private View more2IvView;
  private View roundTextView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups throw.
   */
  public ModityEmailActivity_ViewBinding(ModityEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModityEmailActivity_ViewBinding(final ModityEmailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.phone_iv, "field 'phone_iv' and method 'onClick'");
    target.phone_iv = Utils.castView(view, R.id.phone_iv, "field 'phone_iv'", ImageView.class);
    phoneIvView = view;
    // Each listener forwards to the same target.onClick, which tells views apart by id; the
    // debouncing base class drops a click that arrives before the re-enable posted after an
    // earlier click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.county_tv, "field 'countyTv' and method 'onClick'");
    target.countyTv = Utils.castView(view, R.id.county_tv, "field 'countyTv'", TextView.class);
    countyTvView = view;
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
    // Lookup plus cast with no listener: these inputs are only read from by the activity.
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.identifyCodeEt = Utils.findRequiredViewAsType(source, R.id.identify_code_et, "field 'identifyCodeEt'", EditText.class);
    // The same view object fills the typed field and the stored View, so unbind() can still reach
    // it after the field is nulled.
    view = Utils.findRequiredView(source, R.id.code_tv, "field 'codeTv' and method 'onClick'");
    target.codeTv = Utils.castView(view, R.id.code_tv, "field 'codeTv'", TextView.class);
    codeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone2_iv, "field 'phone2_iv' and method 'onClick'");
    target.phone2_iv = Utils.castView(view, R.id.phone2_iv, "field 'phone2_iv'", ImageView.class);
    phone2IvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.county2_tv, "field 'countyTv2' and method 'onClick'");
    target.countyTv2 = Utils.castView(view, R.id.county2_tv, "field 'countyTv2'", TextView.class);
    county2TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more2_iv, "field 'moreIv2' and method 'onClick'");
    target.moreIv2 = Utils.castView(view, R.id.more2_iv, "field 'moreIv2'", ImageView.class);
    more2IvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.account2_et = Utils.findRequiredViewAsType(source, R.id.account2_et, "field 'account2_et'", EditText.class);
    // The last clickable view is the custom RoundTextView; a layout view of another type makes
    // castView throw.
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
   * Order matters: the target reference is taken and cleared first, so a second call throws
   * instead of touching views again.
   */
  @Override
  public void unbind() {
    ModityEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's view references.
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

    // Listeners are removed through the stored views rather than the target fields, because those
    // fields were just nulled above.
    phoneIvView.setOnClickListener(null);
    phoneIvView = null;
    countyTvView.setOnClickListener(null);
    countyTvView = null;
    moreIvView.setOnClickListener(null);
    moreIvView = null;
    codeTvView.setOnClickListener(null);
    codeTvView = null;
    phone2IvView.setOnClickListener(null);
    phone2IvView = null;
    county2TvView.setOnClickListener(null);
    county2TvView = null;
    more2IvView.setOnClickListener(null);
    more2IvView = null;
    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
