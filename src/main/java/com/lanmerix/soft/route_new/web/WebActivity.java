/*
 * Shows a page in a WebView. The address, title style, foot note and back-arrow choice come from
 * the launching Intent, which initData reads; initView loads url and applies those options, so it
 * needs the fields set first. Page loads drive a loading dialog and a progress bar through the two
 * client objects, and links to another host leave for an outside app. Page script reaches native
 * code through a WebJs object exposed as messageHandlers. The back key and the home button step
 * back through page history, and link-state events from EventBus close the screen.
 */
package com.lanmerix.soft.route_new.web;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.route_new.utils.CertificateCheck;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity {
    String logTag = "WebActivity";
    private JumpUtils jumpUtils;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.web_progressBar)
    ProgressBar webProgressBar;
    @BindView(R.id.footNote_tv)
    TextView footNote_tv;

    String routerName = "";

    private LoadingDialog mLoadingDialog;

    private ActivityManager mAManager;
    private boolean disable_sp_Menu = true;

    String url = "";
    String title = "";
    String toolBarStyle = "";
    String footNote = null;
    /**
     * Stays false when the Intent lacks the extra, and then initView hides the up arrow and shows
     * the right-hand image.
     */
    boolean displayHomeAsUpEnabled = false;//忽略返回键

    @Override
    public int initLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        // url comes from the Intent in initData, so that method must have run first; an unset
        // field would still hold the empty string.
        webview.loadUrl(url);

        mAManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only middlelittle and rightlittle change the title: the first shows the Intent title and
        // the second blanks it. Any other value, or null, leaves the title alone, and any
        // exception is discarded.
        try {
            if (toolBarStyle != null) {
                if (toolBarStyle.equals("middlelittle")) {
                    setTitle(title);
                } else if (toolBarStyle.equals("rightlittle")) {
                    setTitle("");
                }
            }
        } catch (Exception e) {

        }

        // With the flag false the up arrow is turned off and the right image takes its place;
        // rightIv still gets its close listener below even when the flag is true.
        if (!displayHomeAsUpEnabled) {
            setRightImage(R.mipmap.main_icon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
        }
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = webview.getSettings();
        // The whole user agent is replaced by this fixed string, so pages see this value instead
        // of the default browser one.
        settings.setUserAgentString("wcloud_app_android");
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        // Pages are fetched from the network each time; CacheManager also clears cache and cookies
        // at the end of initView.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page script reaches the WebJs methods marked @JavascriptInterface as
        // window.messageHandlers.name(message); WebJs holds this activity and WebView so it can
        // run callbacks and close the screen.
        webview.addJavascriptInterface(new WebJs(this, webview), "messageHandlers");
        settings.setDomStorageEnabled(true);
        // Every device at API 11 or newer takes this branch and draws the WebView in a software
        // layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 3.0及以上
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);// 设置可以访问文件
        settings.setBuiltInZoomControls(true);// 设置支持缩放
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 适应内容大小

        DisplayMetrics metrics = new DisplayMetrics();  //创建了一个DisplayMetrics对象
        //获取默认的显示对象然后获取宽高数据
        getWindowManager().getDefaultDisplay().getMetrics(metrics);//getWindowManager()获取窗口管理器
        // Maps screen density to a default zoom: 240 dpi (HIGH), 320 (XHIGH) and 213 (TV) give
        // FAR, 160 gives MEDIUM, and 120 gives CLOSE. Any other value, such as 480, falls through
        // to MEDIUM.
        int densityDpi = metrics.densityDpi;
        LogUtil.d("maomao", "densityDpi = " + densityDpi);
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webview.setWebViewClient(new WebViewClient() {
            // Each page start shows the loading dialog; it is dismissed both on page finish and
            // when progress reaches 100, so either event closes it.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("连接地址", url);
                // The messageHandlers bridge is for the pages of the host this screen was opened
                // on (the router's or the cloud proxy's); a page of any other host opens in the
                // browser, without the bridge.
                Uri uri = Uri.parse(url);
                // Returning the superclass result keeps the load inside this WebView.
                // TextUtils.equals also counts two null hosts as equal, so a link without a host
                // stays here when the start address has none either.
                if (TextUtils.equals(uri.getHost(), Uri.parse(WebActivity.this.url).getHost())) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The load continues only when CertificateCheck accepts the server certificate
                // against this fixed value; otherwise the default handling runs, which cancels the
                // load.
                if (CertificateCheck.isSSLCertOk(error.getCertificate(),
                        "c464cb5193f2ee400b9b9a60d5bf97464618869160939a4db487f07884269992")) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }

            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100: a value of 40 shows the bar at 40, and 100 hides it
                // and closes the loading dialog.
                if (newProgress == 100) {
                    webProgressBar.setVisibility(View.GONE);
                    dismissLoading();
                } else {
                    webProgressBar.setVisibility(View.VISIBLE);
                    webProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Returning true tells the WebView the alert was handled here, so no default dialog
            // appears.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // 构建一个Builder来显示网页中的alert对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setMessage(message)
                        .setPositiveButton(getResources().getString(R.string.confirm), null);
                builder.setCancelable(false);
                builder.create().show();
                // The result is confirmed right after show, so page script resumes without waiting
                // for the button; the dialog is not cancelable and closes only through its confirm
                // button.
                result.confirm();
                return true;
            }

        });
        // Without a footNote extra the WebView keeps its margin. With one, a 100 pixel bottom
        // margin leaves room for the text. The cast requires the WebView's parent to be a
        // RelativeLayout.
        if (footNote != null) {
            footNote_tv.setText(footNote);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webview
                    .getLayoutParams();
            layoutParams.bottomMargin = 100;
            webview.setLayoutParams(layoutParams);
        }
        CacheManager.clearAllCache(this);
        CacheManager.clearCookie(getApplicationContext());
    }

    @Override
    public void initData() {
        // Missing string extras come back null; initView tolerates a null toolBarStyle and skips
        // the foot note when footNote is null.
        url = this.getIntent().getStringExtra("url");
        toolBarStyle = this.getIntent().getStringExtra("toolBarStyle");
        LogUtil.i(logTag, "initDataurl=" + url);
        title = this.getIntent().getStringExtra("title");
        footNote = this.getIntent().getStringExtra("footNote");
        routerName = this.getIntent().getStringExtra("routerName");
        displayHomeAsUpEnabled = this.getIntent().getBooleanExtra("displayHomeAsUpEnabled", false);//忽略返回键
        jumpUtils = new JumpUtils(this);
        // Matched by the unregister in onDestroy; while registered, onMessageEvent receives
        // link-state events.
        EventBus.getDefault().register(this);
    }


    /**
     * @return boolean
     * @Description 用代码在按键按下事件中做判断
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, steps back in page history, and only
        // when there is history. Repeats, and presses with no history, go to the superclass, which
        // by default closes the activity.
        if ((webview.canGoBack()) && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread because finish and the toast touch the UI. Three of the four
     * link states close the screen, and RELINKED only shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getState() == MessageEvent.LINKED_NEW_SUCCESS) {
            finish();
        } else if (messageEvent.getState() == MessageEvent.UNLINKED) {
            finish();
        } else if (messageEvent.getState() == MessageEvent.RELINKED) {
            ToastUtil.showLong(this, "重新连接", false);
        } else if (messageEvent.getState() == MessageEvent.LINK_NEW_FAIL) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow steps back one page, and the item is still passed to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            webview.goBack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event reaches a closing screen, and dismisses the loading dialog
        // so it does not outlive the activity's window.
        EventBus.getDefault().unregister(this);
        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the receiver's shared static request_type every time this screen comes to the
        // front.
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_none;
    }
}
