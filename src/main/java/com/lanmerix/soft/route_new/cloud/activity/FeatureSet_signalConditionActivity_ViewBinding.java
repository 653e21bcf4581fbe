/*
 * Binds the signal-condition activity's refresh layout, container, three-position seek bar, dot
 * row and round button into its fields, and forwards taps on the button to OnClick. Only the
 * button's view is kept privately, because it is the only one whose listener unbind must remove.
 * unbind nulls the activity's fields and detaches the listener, and it throws if run a second
 * time.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.thridSwitchSeekBar.ThridSwitchSeekBar;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_signalConditionActivity_ViewBinding implements Unbinder {
    private FeatureSet_signalConditionActivity target;

    private View roundTextClickView;

    public FeatureSet_signalConditionActivity_ViewBinding(FeatureSet_signalConditionActivity target) {
        // Resolves views from the decor view, so the content layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public FeatureSet_signalConditionActivity_ViewBinding(final FeatureSet_signalConditionActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
        // The field name seekBar differs from the id third_switch_seekBar. findRequiredViewAsType
        // throws if the view is missing or is of another class.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.third_switch_seekBar, "field 'seekBar'", ThridSwitchSeekBar.class);
        target.onedot_ll = Utils.findRequiredViewAsType(source, R.id.onedot_ll, "field 'onedot_ll'", LinearLayout.class);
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
        FeatureSet_signalConditionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.main_ll = null;
        target.seekBar = null;
        target.onedot_ll = null;
        target.round_text = null;

        // Removing the listener releases the anonymous class's reference to the activity.
        roundTextClickView.setOnClickListener(null);
        roundTextClickView = null;
    }
}
