/*
 * Binds the login layout's views to LoginActivity's fields and sends clicks from seven views to
 * its onclick method. The constructors find each view by id, store the ones the activity keeps as
 * fields, and attach a debouncing listener; unbind later clears the fields and the listeners. The
 * activity's onclick then branches on the clicked view's id.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is also how a second unbind call is detected.
     */
    private LoginActivity target;

    /**
     * References to every view with a click listener, kept so that unbind can remove the
     * listeners, including those for more_iv and phone_iv, which have no field in the activity.
     */
    private View countyTvView;
    private View forgetTvView;
    private View userRegistTvView;
    private View disPwd_ivView;
    private View roundTextView;
    private View more_ivView;
    private View phone_ivView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.county_tv, "field 'countyTv' and method 'onclick'");
        target.countyTv = Utils.castView(view, R.id.county_tv, "field 'countyTv'", TextView.class);
        countyTvView = view;
        // The debouncing listener ignores extra clicks that arrive before the current one has been
        // handled, so a rapid double tap calls onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_tv, "field 'forgetTv' and method 'onclick'");
        target.forgetTv = Utils.castView(view, R.id.forget_tv, "field 'forgetTv'", TextView.class);
        forgetTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_regist_tv, "field 'userRegistTv' and method 'onclick'");
        target.userRegistTv = Utils.castView(view, R.id.user_regist_tv, "field 'userRegistTv'", TextView.class);
        userRegistTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'onclick'");
        target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
        disPwd_ivView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onclick'");
        target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
        roundTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // more_iv and phone_iv are only given click handlers; the activity keeps no field for
        // them.
        view = Utils.findRequiredView(source, R.id.more_iv, "method 'onclick'");
        more_ivView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_iv, "method 'onclick'");
        phone_ivView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countyTv = null;
        target.account_et = null;
        target.pwdEt = null;
        target.forgetTv = null;
        target.userRegistTv = null;
        target.recyclerView = null;
        target.disPwd_iv = null;
        target.roundText = null;

        // Removing the listeners drops their references to the activity held by the views.
        countyTvView.setOnClickListener(null);
        countyTvView = null;
        forgetTvView.setOnClickListener(null);
        forgetTvView = null;
        userRegistTvView.setOnClickListener(null);
        userRegistTvView = null;
        disPwd_ivView.setOnClickListener(null);
        disPwd_ivView = null;
        roundTextView.setOnClickListener(null);
        roundTextView = null;
        more_ivView.setOnClickListener(null);
        more_ivView = null;
        phone_ivView.setOnClickListener(null);
        phone_ivView = null;
    }
}
