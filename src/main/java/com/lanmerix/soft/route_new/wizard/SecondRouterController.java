/*
 * Second page of the router setup wizard. It fills the shared picture layout with the router
 * title, connection image and text, but starts no ripple animations. Next goes to login through
 * ActivityUtil and finishes this page, while Up only finishes it.
 */
package com.lanmerix.soft.route_new.wizard;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

public class SecondRouterController extends BaseActivity {
	JumpUtils jumpUtils;

	public SecondRouterController() {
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
		tvTitle.setText(R.string.Router_title2);
		// 设置图片
		ImageView ivStatus = findViewById(R.id.statusimgV);
		ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.connect_router_wavlink));
		TextView tvContent = findViewById(R.id.textContent);
		tvContent.setText(R.string.Router_content2);
		// 绑定按钮的监听器
		Button buttonNext = findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil util = new ActivityUtil(SecondRouterController.this);
				util.jumpToLoginMeshgo(SecondRouterController.class.getSimpleName(), null);
				// Finished after starting login, so Back does not return to this page.
				finish();
			}
		});
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){  
            finish();  
        } 
        // Consumes every menu item, not only Home.
        return true;
    }
	
	private void jumpToLogin() {
		ActivityUtil util = new ActivityUtil(this);
		util.jumpToLoginWavlink(SecondRouterController.class.getSimpleName(), null);
	}

	@Override
	public void initData() {
        jumpUtils = new JumpUtils(this);


	}
	
	

}
