/*
 * Base screen that subclasses fill through three hooks. onCreate sets a shared frame layout, calls
 * initData, binds the toolbar and title views, inflates the layout from initLayout into the
 * ContentView frame, hides the app bar, then calls initView. The title setters show the app bar
 * again, so a screen only gets a visible toolbar once it sets a title. One loading dialog is
 * created lazily, dropped on dismiss, and dismissed again in onDestroy. A touch down outside a
 * focused EditText closes the keyboard, and the base context is swapped for a language-specific
 * one before creation.
 */
package com.lanmerix.soft.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.lanmerix.soft.common.utils.ActivityManager;
import com.lanmerix.soft.common.utils.LangUtils;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {
    AppBarLayout appBarLayout;
    protected Bundle bundle;
    LoadingDialog mLoadingDialog;
    public ImageView rightIv;
    protected Toolbar toolBar;
    public TextView tvRight;
    TextView tvTitle;
    /**
     * Created on the first registerHomeKeyReceiver call and reused after that; unregistering
     * leaves the instance in place.
     */
    protected HomeKeyReceiver mHomeKeyReceiver = null;

    /**
     * Runs before the toolbar and title fields are bound, so those fields are still null inside
     * this hook.
     */
    public abstract void initData();

    /**
     * Returns the layout resource id that onCreate inflates into the ContentView frame.
     */
    public abstract int initLayout();

    /**
     * Runs last in onCreate, after the subclass layout is inflated, so its views can be looked up
     * here.
     */
    public abstract void initView();

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar and navigation bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state, null on a first launch, kept for subclasses to read in initData or
        // initView.
        this.bundle = savedInstanceState;
        setContentView(R.layout.activity_main2);
        // Paired with popActivity in onDestroy.
        ActivityManager.getActivityManager().pushActivity(this);
        // translucent navigation bar, draw system bar backgrounds
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        initData();
        this.appBarLayout = findViewById(R.id.appBar_layout);
        this.toolBar = findViewById(R.id.tool_bar);
        this.tvTitle = findViewById(R.id.tv_title);
        this.tvRight = findViewById(R.id.tv_right);
        FrameLayout frameLayout = findViewById(R.id.ContentView);
        try {
            this.toolBar.setTitle("");
        } catch (Exception unused) {
        }
        this.rightIv = findViewById(R.id.rightTitle_iv);
        setSupportActionBar(this.toolBar);
        // The built-in title is turned off; titles go to tvTitle through setTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater.from(this).inflate(initLayout(), frameLayout);
        // The app bar starts hidden; either setTitle overload shows it again.
        setNavigationShow(false);
        initView();
    }

    protected void showLoading() {
        try {
            // One dialog per activity, built on first use and reused while the field holds it.
            if (this.mLoadingDialog == null) {
                this.mLoadingDialog = LoadingDialog.createDialog(this);
            }
            // Passes a null message, unlike the overload that takes a string id.
            this.mLoadingDialog.setMessage(null);
            // Skips show on a dialog already on screen, so repeated calls only update the message.
            if (!this.mLoadingDialog.isShowing()) {
                this.mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showLoading(int msgId) {
        try {
            if (this.mLoadingDialog == null) {
                this.mLoadingDialog = LoadingDialog.createDialog(this);
            }
            this.mLoadingDialog.setMessage(msgId);
            if (!this.mLoadingDialog.isShowing()) {
                this.mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
                this.mLoadingDialog.hide();
                this.mLoadingDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next showLoading builds a new
            // dialog.
            this.mLoadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting a title also makes the app bar visible.
     */
    public void setTitle(String title) {
        setNavigationShow(true);
        this.tvTitle.setText(title);
    }

    @Override
    public void setTitle(int title) {
        setNavigationShow(true);
        this.tvTitle.setText(title);
    }

    public void setRight(int title) {
        this.tvRight.setVisibility(View.VISIBLE);
        this.tvRight.setText(title);
    }

    public void setNavigationShow(boolean isShow) {
        this.appBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setRightImage(int imgId) {
        this.rightIv.setVisibility(View.VISIBLE);
        this.rightIv.setImageResource(imgId);
    }

    public void setRightImageVisibility(boolean isVisibility) {
        this.rightIv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setRightVisibility(boolean isVisibility) {
        this.tvRight.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // on touch down outside the focused EditText, hide the keyboard
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (isShouldHideSoftKeyBoard(currentFocus, motionEvent)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            // Down events still reach the normal dispatch after the keyboard check.
            return super.dispatchTouchEvent(motionEvent);
        }
        // Other actions skip super.dispatchTouchEvent: they go straight to the window, then to
        // onTouchEvent if the window did not consume them.
        return getWindow().superDispatchTouchEvent(motionEvent) || onTouchEvent(motionEvent);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. Example: an EditText at (100, 200) sized 300 by 50 spans x 100 to 400 and y 200 to
     * 250, so a touch at (150, 300) is outside on y and returns true.
     */
    private boolean isShouldHideSoftKeyBoard(View view, MotionEvent motionEvent) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = view.getHeight() + top;
            int right = view.getWidth() + left;
            // Bounds are strict, so a touch exactly on an edge counts as outside.
            if (!(motionEvent.getX() > left && motionEvent.getX() < right) || !(motionEvent.getY() > top && motionEvent.getY() < bottom)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public void showInputMethod() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(getCurrentFocus(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate finishes the screen; returning true reports every item
        // as consumed, whether it matched or not.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getActivityManager().popActivity(this);
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // When nonRoot is false and this activity is not the task root, the task stays put and
        // false is returned.
        if (nonRoot || isTaskRoot()) {
            return super.moveTaskToBack(nonRoot);
        }
        return false;
    }

    protected void registerHomeKeyReceiver(Context context) {
        if (this.mHomeKeyReceiver == null) {
            this.mHomeKeyReceiver = new HomeKeyReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(this.mHomeKeyReceiver, intentFilter);
    }

    protected void unregisterHomeKeyReceiver(Context context) {
        if (this.mHomeKeyReceiver != null) {
            context.unregisterReceiver(this.mHomeKeyReceiver);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is replaced with the one LangUtils returns before onCreate runs, so
        // resources load in the chosen language.
        super.attachBaseContext(LangUtils.getInstance(newBase).setMyLanguage(newBase));
    }
}
