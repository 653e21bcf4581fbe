package com.lanmerix.soft.route_new.my;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.route_new.R;

/**
 * The user management screen MydoFragment opens; it shows only its title.
 */
public class UserManageActivity extends BaseActivity {

    @Override
    public void initView() {
        setTitle(R.string.menu_userManage);
    }

    @Override
    public void initData() {
    }

    @Override
    public int initLayout() {
        return R.layout.activity_user_manage;
    }
}
