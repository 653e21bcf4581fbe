/*
 * Fills activity_picture with the router wizard's first title, text and picture, and starts two
 * white ripple animations over it. Next replaces this screen with SecondRouterController. Both
 * Next and Up finish this activity, so Back from the next step does not return here.
 */
package com.lanmerix.soft.route_new.wizard;

import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.view.RippleView;

/**
 * First wizard screen on the router path. Next opens SecondRouterController and finishes this
 * activity.
 */
public class FirstRouterController extends BaseActivity {
	public FirstRouterController() {
    	super();

    }

	@Override
	public int initLayout() {

		// The mesh wizard uses the same layout; only the strings set in initView differ.
		return R.layout.activity_picture;
	}

	@Override
	public void initView() {
		setTitle(R.string.wizard);
		// 设置Title和Content
		TextView tvTitle = findViewById(R.id.TitleText);
		tvTitle.setText(R.string.Router_title1);
		// 设置图片
		ImageView ivStatus = findViewById(R.id.statusimgV);
		ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.connect_router_wavlink));
		TextView tvContent = findViewById(R.id.textContent);
		tvContent.setText(R.string.Router_content1);
		// 设置动画
		RippleView rippleView1 = findViewById(R.id.rippleView1);
		// Visibility is set before onStart so the ripple draws as soon as it runs.
		rippleView1.setVisibility(View.VISIBLE);
		rippleView1.setRippleColor(Color.WHITE);
		// The ripple grows from a diameter of 0 to 20, in the units RippleView uses.
		rippleView1.setStartDiameter(0);
		rippleView1.setEndDiameter(20);
		// Moves the ripple to the top of its parent's drawing order so the picture does not cover
		// it.
		rippleView1.bringToFront();
		rippleView1.onStart();
		RippleView rippleView2 = findViewById(R.id.rippleView2);
		rippleView2.setVisibility(View.VISIBLE);
		rippleView2.setRippleColor(Color.WHITE);
		rippleView2.setStartDiameter(0);
		rippleView2.setEndDiameter(20);
		rippleView2.bringToFront();
		rippleView2.onStart();
		// 绑定按钮的监听器
		Button buttonNext = findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(FirstRouterController.this, SecondRouterController.class);
				startActivity(intent);
				// Finishing after startActivity removes this step from the back stack.
				finish();
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        // Returns true for every item, including ones other than Up, so no menu item reaches the
        // superclass handling.
        return true;
    }

}
