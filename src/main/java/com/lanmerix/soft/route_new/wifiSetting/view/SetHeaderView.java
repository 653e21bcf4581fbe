/*
 * Compound view that inflates set_header_layout once and adds it as its only child;
 * WifiSettingFragment puts it above its setup list as the list header.
 */
package com.lanmerix.soft.route_new.wifiSetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lanmerix.soft.route_new.R;

public class SetHeaderView  extends LinearLayout {
    View view;
    public SetHeaderView(Context context) {
        this(context ,null);
    }

    public SetHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public SetHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null root, the layout params on the layout's own root are dropped, so addView
        // gives the child default LinearLayout params instead.
        view = LayoutInflater.from(context).inflate(R.layout.set_header_layout , null);
        addView(view);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }
}
