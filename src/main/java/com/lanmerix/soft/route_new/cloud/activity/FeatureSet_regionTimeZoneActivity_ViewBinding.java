/*
 * Binds the region and time-zone activity's views into its fields, routes taps on two of them to
 * the activity's OnClick, and undoes both in unbind. The constructor looks up each required view
 * by id and stores it in the activity. It keeps private references to the two clickable views so
 * that unbind can detach their listeners later. unbind may be called once; a second call throws
 * because target is already null.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_regionTimeZoneActivity_ViewBinding implements Unbinder {
    private FeatureSet_regionTimeZoneActivity target;

    private View roundTextClickView;
    private View localTimeZoneNameClickView;

    public FeatureSet_regionTimeZoneActivity_ViewBinding(FeatureSet_regionTimeZoneActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public FeatureSet_regionTimeZoneActivity_ViewBinding(final FeatureSet_regionTimeZoneActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
        // If the id is absent from the layout, findRequiredView throws an exception naming this
        // field and method instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.localTimeZoneName_tv, "field 'localTimeZoneName_tv' and method 'OnClick'");
        target.localTimeZoneName_tv = Utils.castView(view, R.id.localTimeZoneName_tv, "field 'localTimeZoneName_tv'", TextView.class);
        localTimeZoneNameClickView = view;
        // Both click listeners forward to the same OnClick, and the activity tells them apart by
        // the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
        target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", RoundTextView.class);
        roundTextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeatureSet_regionTimeZoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the guard above.
        this.target = null;

        target.refreshLayout = null;
        target.main_ll = null;
        target.localTimeZoneName_tv = null;
        target.round_text = null;

        // Detaching the listeners drops the anonymous classes that hold the activity, so the views
        // stop referencing it.
        localTimeZoneNameClickView.setOnClickListener(null);
        localTimeZoneNameClickView = null;
        roundTextClickView.setOnClickListener(null);
        roundTextClickView = null;
    }
}
