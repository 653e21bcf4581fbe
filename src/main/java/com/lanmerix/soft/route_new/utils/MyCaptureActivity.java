/*
 * Customises the library's scan screen after super.onCreate builds it: it enables the action-bar
 * up arrow, adds a bottom prompt and a back icon that finishes the activity, and retitles the
 * header. Views are reached by walking from R.id.bottomLayout through fixed parents and child
 * indexes, so the code depends on the library layout's exact nesting. attachBaseContext applies
 * the app language, and switchFlashImg is overridden to do nothing.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lanmerix.soft.common.utils.LangUtils;
import com.lanmerix.soft.route_new.R;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.view.ViewfinderView;

public class MyCaptureActivity extends CaptureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the views looked up below exist only after the base activity has
        // set its layout.
        super.onCreate(savedInstanceState);

        // 显示 ActionBar 的返回箭头
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        /*********** 获取扫描框 ********************/
        ViewfinderView viewfinder_view = findViewById(R.id.viewfinder_view);


        /*********** 动态添加提示内容 ********************/
        RelativeLayout.LayoutParams indicationTextLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        indicationTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicationTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // getDimension returns pixels and the cast truncates the fraction.
        indicationTextLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.y200);

        TextView indicationTextView = new TextView(getBaseContext());
        indicationTextView.setLayoutParams(indicationTextLayoutParams);
        indicationTextView.setText(R.string.scanPrompt);
        indicationTextView.setTextColor(getResources().getColor(R.color.white));
        indicationTextView.setBackgroundColor(getResources().getColor(R.color.black));
        indicationTextView.setGravity(Gravity.CENTER);

        /****************  动态添加返回图标  *******************/
        RelativeLayout.LayoutParams returnIcoLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        returnIcoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        returnIcoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        returnIcoLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.x10);
        ImageView imageView = new ImageView(getBaseContext());
        imageView.setLayoutParams(returnIcoLayoutParams);
        imageView.setImageResource(R.mipmap.back);
        // Padding is in raw pixels (10 left, 105 right), which widens the tap area to the right of
        // the icon.
        imageView.setPadding(10, 0, 105, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Climbs from the bottomLayout LinearLayout through its LinearLayoutCompat parent to the
        // root RelativeLayout; any other nesting throws ClassCastException.
        RelativeLayout bottomLayout = (RelativeLayout) ((LinearLayoutCompat) ((LinearLayout) findViewById(R.id.bottomLayout)).getParent()).getParent();
        // The root's second child is a LinearLayoutCompat, whose first child RelativeLayout holds
        // the title TextView as its first child.
        TextView titleTextView = (TextView) ((RelativeLayout) ((LinearLayoutCompat) bottomLayout.getChildAt(1)).getChildAt(0)).getChildAt(0);
        titleTextView.setText(R.string.scanQrCode);

        // The prompt goes into the root, so its bottom and centre rules apply there, and the icon
        // goes into the header RelativeLayout, so it centres vertically in the header.
        bottomLayout.addView(indicationTextView);
        ((RelativeLayout) ((LinearLayoutCompat) bottomLayout.getChildAt(1)).getChildAt(0)).addView(imageView);
    }

    @Override
    public void switchFlashImg(int flashState) {
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the context before it is attached, so resources resolve in the chosen language.
        super.attachBaseContext(LangUtils.getInstance(context).setMyLanguage(context));
    }
}
