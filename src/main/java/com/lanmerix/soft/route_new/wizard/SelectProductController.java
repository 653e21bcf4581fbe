/*
 * Entry page of the setup wizard, where the user picks a product type; each of the three buttons
 * starts the first page of that type's wizard. The router and extender choices leave this page on
 * the back stack, so Back returns here. The mesh choice finishes this page.
 */
package com.lanmerix.soft.route_new.wizard;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.route_new.R;

public class SelectProductController extends BaseActivity {

	public SelectProductController() {
    	super();

    }
	
	@Override
	public int initLayout() {

		return R.layout.activity_select_product;
	}

	@Override
	public void initView() {
		setTitle(R.string.wizard);
		// 绑定按钮的监听器
		Button btnRouter = findViewById(R.id.btnRouter);
		btnRouter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SelectProductController.this, FirstRouterController.class);
				startActivity(intent);
			}
		});
		Button btnExtender = findViewById(R.id.btnExtender);
		btnExtender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SelectProductController.this, FirstExtenderController.class);
				startActivity(intent);
			}
		});
		Button btnMesh = findViewById(R.id.btnMeshNet);
		btnMesh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SelectProductController.this, MeshOneController.class);
				startActivity(intent);
				// Only the mesh path closes this page after starting the next one.
				finish();
			}
		});
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){  
            finish();  
        } 
        // Returns true for every item, so all menu selections count as handled.
        return true;
    }


	public void ShowStatus(boolean bSuccessful) {
	}

	@Override
	public void initData() {

	}
	
	

}
