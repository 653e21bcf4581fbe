/*
 * First page of the extender setup wizard. initView fills the shared picture layout with the
 * extender title, image and text, starts two white ripple animations over the image, and wires up
 * the Next button. Next hands off to the login screen through ActivityUtil and closes this page,
 * and the Up button also closes it.
 */
package com.lanmerix.soft.route_new.wizard;

import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.view.RippleView;

public class FirstExtenderController extends BaseActivity {
	JumpUtils jumpUtils;

	public FirstExtenderController() {
    	super();

    }

	@Override
	public int initLayout() {

		return R.layout.activity_picture;
	}

	@Override
	public void initView() {
		setTitle(R.string.wizard);
		// 设置Title和Content
		TextView tvTitle = findViewById(R.id.TitleText);
		tvTitle.setText(R.string.Extender_title1);
		// 设置图片
		ImageView ivStatus = findViewById(R.id.statusimgV);
		ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.position_exfist));
		TextView tvContent = findViewById(R.id.textContent);
		tvContent.setText(R.string.Extender_content1);
		// 设置动画
		RippleView rippleView1 = findViewById(R.id.rippleView1);
		rippleView1.setVisibility(View.VISIBLE);
		rippleView1.setRippleColor(Color.WHITE);
		// Each ripple grows from a diameter of 0 to 20.
		rippleView1.setStartDiameter(0);
		rippleView1.setEndDiameter(20);
		// Raised above its sibling views so the status image does not cover the ripple.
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
				ActivityUtil util = new ActivityUtil(FirstExtenderController.this);
				util.jumpToLoginMeshgo(FirstExtenderController.class.getSimpleName(), null);
				// Finishing after starting login keeps this page off the back stack, so Back from
				// login does not return here.
				finish();
			}
		});
	}

	@Override
	public void initData() {
        jumpUtils = new JumpUtils(this);


	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        // Returns true for every item, so all menu selections count as handled, not only Home.
        return true;
    }

	private void jumpToLogin() {
		ActivityUtil util = new ActivityUtil(this);
		util.jumpToLoginWavlink(FirstExtenderController.class.getSimpleName(), null);
	}

}
