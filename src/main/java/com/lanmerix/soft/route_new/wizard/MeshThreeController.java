/*
 * Third page of the mesh setup wizard: it shows the satellite placement image and text under the
 * finish_step3 title, runs three white ripple animations, and on Next sends the user to login and
 * finishes itself. Between initData and onDestroy it also listens for MessageEvent on the default
 * EventBus. An event with state 5 opens the login screen through logout.
 */
package com.lanmerix.soft.route_new.wizard;

import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.view.RippleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeshThreeController extends BaseActivity {
	JumpUtils jumpUtils;
	private LoadingDialog mLoadingDialog;

	public MeshThreeController() {
    	super();
    }

	@Override
	public int initLayout() {
		return R.layout.activity_mesh3_picture;
	}

	private void jumpToLogin() {
		ActivityUtil util = new ActivityUtil(this);
		util.jumpToLoginWavlink(MeshThreeController.class.getSimpleName(), null);
	}

	@Override
	public void initView() {
		// 设置Title和Content
		TextView tvContent = findViewById(R.id.textContent);
		tvContent.setText(R.string.Mesh_content3);
		// 设置图片
		ImageView ivStatus = findViewById(R.id.statusimgV);
		ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.position_mesh_satellites));

		TextView tvTitle = findViewById(R.id.TitleText);
		// The window title carries the step name, so the title text inside the layout is cleared.
		setTitle(R.string.finish_step3);
		tvTitle.setText("");
		// 设置动画
		RippleView rippleView1 = findViewById(R.id.rippleView1);
		rippleView1.setVisibility(View.VISIBLE);
		rippleView1.setRippleColor(Color.WHITE);
		rippleView1.setStartDiameter(0);
		rippleView1.setEndDiameter(20);
		rippleView1.bringToFront();
		rippleView1.onStart();
		RippleView rippleView2 = findViewById(R.id.rippleView2);
		rippleView2.setVisibility(View.VISIBLE);
		rippleView2.setRippleColor(Color.WHITE);
		rippleView2.setStartDiameter(0);
		rippleView2.setEndDiameter(20);
		rippleView2.bringToFront();
		rippleView2.onStart();
		// This layout has a third ripple besides the two that the other picture pages share; it
		// uses the same 0 to 20 diameter and is brought to the front above the image.
		RippleView rippleView = findViewById(R.id.rippleView);
		rippleView.setVisibility(View.VISIBLE);
		rippleView.setRippleColor(Color.WHITE);
		rippleView.setStartDiameter(0);
		rippleView.setEndDiameter(20);
		rippleView.bringToFront();
		rippleView.onStart();
		// 绑定按钮的监听器
		Button buttonNext = findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil util = new ActivityUtil(MeshThreeController.this);
				util.jumpToLoginMeshgo(MeshThreeController.class.getSimpleName(), null);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	public void initData() {
        jumpUtils = new JumpUtils(this);



        //注册EventBus
        EventBus.getDefault().register(this);

	}

	/**
	 * Unregisters before super.onDestroy so no event is delivered to a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		//取消注册EventBus
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Delivered on the main thread, so logout can start an activity directly. Any state other than
	 * 5 is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		switch (event.getState()) {
			//退出登录
			case 5:
				logout();
				break;
		}
	}
	/**
	 * Opens the login screen but, unlike the Next button, leaves this activity running.
	 */
	private void logout() {
		ActivityUtil util = new ActivityUtil(this);
		util.jumpToLoginWavlink(MeshThreeController.class.getSimpleName(), null);
	}
}
