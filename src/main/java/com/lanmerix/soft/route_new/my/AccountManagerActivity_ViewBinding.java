/*
 * Binds the views of AccountManagerActivity's layout to its fields and sends clicks on the four
 * links to its onClick. The constructor finds each required view in the source view, casts it to
 * TextView and attaches a debouncing click listener. unbind clears the fields and listeners and
 * may be called only once.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {
    private AccountManagerActivity target;

    private View modifyPwdView;
    private View bindPhoneView;
    private View findBackView;
    private View unregistView;

    /**
     * Uses the activity window's decor view as the root to search for the bound views.
     */
    public AccountManagerActivity_ViewBinding(AccountManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * curIdTv gets only a field binding; the other four views also get click listeners, so their
     * View references are kept for unbind.
     */
    public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
        this.target = target;

        View view;
        target.curIdTv = Utils.findRequiredViewAsType(source, R.id.cur_id_tv, "field 'curIdTv'", TextView.class);

        // findRequiredView throws when the id is missing from the layout; the text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.modify_pwd_tv, "field 'modifyPwdTv' and method 'onClick'");

        target.modifyPwdTv = Utils.castView(view, R.id.modify_pwd_tv, "field 'modifyPwdTv'", TextView.class);
        modifyPwdView = view;
        // ButterKnife's DebouncingOnClickListener drops repeated clicks that come in quick
        // succession, so a double tap does not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.bind_phone_tv, "field 'bindPhoneTv' and method 'onClick'");
        target.bindPhoneTv = Utils.castView(view, R.id.bind_phone_tv, "field 'bindPhoneTv'", TextView.class);
        bindPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.find_back_tv, "field 'findBackTv' and method 'onClick'");
        target.findBackTv = Utils.castView(view, R.id.find_back_tv, "field 'findBackTv'", TextView.class);
        findBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.unregist_tv, "field 'unregistTv' and method 'onClick'");
        target.unregistTv = Utils.castView(view, R.id.unregist_tv, "field 'unregistTv'", TextView.class);
        unregistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Clears the fields first, then the listeners, so the view tree no longer holds the activity
     * through these listeners.
     */
    @Override
    public void unbind() {
        AccountManagerActivity target = this.target;
        // target is set to null right below, so a second unbind call fails here instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.curIdTv = null;
        target.modifyPwdTv = null;
        target.bindPhoneTv = null;
        target.findBackTv = null;
        target.unregistTv = null;

        modifyPwdView.setOnClickListener(null);
        modifyPwdView = null;
        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
        findBackView.setOnClickListener(null);
        findBackView = null;
        unregistView.setOnClickListener(null);
        unregistView = null;
    }
}
