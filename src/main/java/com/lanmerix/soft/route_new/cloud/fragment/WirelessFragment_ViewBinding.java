/*
 * Binds the views of a WirelessFragment layout to that fragment's fields and sends clicks on five
 * of them to its OnClick method. unbind then undoes this. The constructor looks up each view by id
 * in the given source view and keeps the five clickable views in its own fields, so that unbind
 * can later remove their listeners. unbind may run once per binder: a second call throws because
 * target has already been cleared.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class WirelessFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private WirelessFragment target;

  /**
   * The clickable views are kept only so unbind can remove the listeners set on them. The other
   * bound views need no such handle.
   */
  private View smartSSIDView;
  private View roundTextView;
  private View disPwdView;
  private View disPwd5gView;
  private View disPwd24gView;

  /**
   * Each findRequiredView or findRequiredViewAsType call throws if the id is missing from source,
   * and the quoted text names the field and method in the error. castView fails the same way on a
   * type mismatch. So source must be the inflated layout that holds all sixteen ids.
   */
  public WirelessFragment_ViewBinding(final WirelessFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.smartSSID_st, "field 'smartSSID_st' and method 'OnClick'");
    target.smartSSID_st = Utils.castView(view, R.id.smartSSID_st, "field 'smartSSID_st'", Switch.class);
    smartSSIDView = view;
    // The debouncing listener suppresses rapid repeat clicks before it calls doClick. OnClick
    // receives the clicked view, so one handler can tell the five views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.title_ll = Utils.findRequiredViewAsType(source, R.id.title_ll, "field 'title_ll'", LinearLayout.class);
    target.merge_ll = Utils.findRequiredViewAsType(source, R.id.merge_ll, "field 'merge_ll'", LinearLayout.class);
    target.separate_ll = Utils.findRequiredViewAsType(source, R.id.separate_ll, "field 'separate_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", RoundTextView.class);
    roundTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.SSID_et = Utils.findRequiredViewAsType(source, R.id.SSID_et, "field 'SSID_et'", EditText.class);
    target.keyPassphrase_et = Utils.findRequiredViewAsType(source, R.id.keyPassphrase_et, "field 'keyPassphrase_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'OnClick'");
    target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
    disPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.SSID_5g_et = Utils.findRequiredViewAsType(source, R.id.SSID_5g_et, "field 'SSID_5g_et'", EditText.class);
    target.keyPassphrase_5g_et = Utils.findRequiredViewAsType(source, R.id.keyPassphrase_5g_et, "field 'keyPassphrase_5g_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disPwd_5g_iv, "field 'disPwd_5g_iv' and method 'OnClick'");
    target.disPwd_5g_iv = Utils.castView(view, R.id.disPwd_5g_iv, "field 'disPwd_5g_iv'", ImageView.class);
    disPwd5gView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.SSID_24g_et = Utils.findRequiredViewAsType(source, R.id.SSID_24g_et, "field 'SSID_24g_et'", EditText.class);
    target.keyPassphrase_24g_et = Utils.findRequiredViewAsType(source, R.id.keyPassphrase_24g_et, "field 'keyPassphrase_24g_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disPwd_24g_iv, "field 'disPwd_24g_iv' and method 'OnClick'");
    target.disPwd_24g_iv = Utils.castView(view, R.id.disPwd_24g_iv, "field 'disPwd_24g_iv'", ImageView.class);
    disPwd24gView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local before the field is cleared, so the binder lets go of it
    // first and the rest of the method can still null out the fragment's view fields.
    WirelessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartSSID_st = null;
    target.title_ll = null;
    target.merge_ll = null;
    target.separate_ll = null;
    target.round_text = null;
    target.main_ll = null;
    target.refreshLayout = null;
    target.SSID_et = null;
    target.keyPassphrase_et = null;
    target.disPwd_iv = null;
    target.SSID_5g_et = null;
    target.keyPassphrase_5g_et = null;
    target.disPwd_5g_iv = null;
    target.SSID_24g_et = null;
    target.keyPassphrase_24g_et = null;
    target.disPwd_24g_iv = null;

    // Listeners are removed from the views themselves. The anonymous listeners capture the
    // fragment, so leaving them in place would keep it reachable from the view hierarchy.
    smartSSIDView.setOnClickListener(null);
    smartSSIDView = null;
    roundTextView.setOnClickListener(null);
    roundTextView = null;
    disPwdView.setOnClickListener(null);
    disPwdView = null;
    disPwd5gView.setOnClickListener(null);
    disPwd5gView = null;
    disPwd24gView.setOnClickListener(null);
    disPwd24gView = null;
  }
}
