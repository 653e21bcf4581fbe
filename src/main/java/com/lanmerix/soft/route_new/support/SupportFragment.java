/*
 * Shows a support FAQ web page in a WebView wrapped in a pull-to-load RefreshLayout. initData
 * picks the page address from the system or saved app language and reads the footnote from the
 * host activity's intent. initView binds the views, loads that address, configures the WebView and
 * its clients, and shows the footnote. Because initView reads mUrl_support and footNote, initData
 * has to run first for the page and footnote to show. The address is shared state: link navigation
 * and changeappLanguage overwrite it, and every pull-to-load reloads whatever it holds at that
 * moment.
 */
package com.lanmerix.soft.route_new.support;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class SupportFragment extends BaseFragment {

    String logTag = "WebActivity";
    @BindView(R.id.swipe_ly)
    RefreshLayout refreshLayout;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.web_progressBar)
    ProgressBar webProgressBar;
    @BindView(R.id.footNote_tv)
    TextView footNote_tv;
    /**
     * Address loaded at start and on each pull-to-load. Link navigation replaces it with the
     * followed URL, and changeappLanguage replaces it with the FAQ page for the saved language.
     */
    private String mUrl_support;

    String title = "";
    String toolBarStyle = "";
    String footNote = null;
    /**
     * Held weakly so this fragment does not keep its host activity alive after it is gone.
     */
    private WeakReference<Activity> mContext;
    String lang = "";
    Unbinder unbinder;

    @Override
    public int initLayout() {
        return R.layout.fragment_support;
    }

    @Override
    public void initView(View view) {
        // Must run before any bound view field is used. The returned Unbinder can later clear
        // those fields.
        unbinder = ButterKnife.bind(this, view);
        webview.loadUrl(mUrl_support);
        WebSettings webSettings = webview.getSettings();
        // ActivityUtil.getWcloud_App_Type reports "ios" only for the iOS agent string, so a
        // WebView with this agent reads as "android".
        webSettings.setUserAgentString("wcloud_app_android");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        //完全不进行缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //此设置为true后，图片将不会加载
        webSettings.setBlockNetworkImage(false);
        //允许webView打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//响应一个事件你开启JavaScript新窗口
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        //是否使用内置缩放机制
        webSettings.setBuiltInZoomControls(true);
        /**
         * 是否支持缩放,该属性默认值为true。
         * 当使用该属性时， setBuiltInZoomControls(boolean)属性值也必须为真
         */
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        /**
         * 为页面添加WebViewClient，这样跳转网站的时候页面链接不会被外部浏览器（Firefox、Chrome）打开，
         * 而是在本WebView中显示
         */
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("连接地址", url);
                // Stores the followed link so a later pull-to-load reloads the page the user
                // navigated to, not the starting FAQ page. Returning the default result leaves the
                // load to this WebView.
                mUrl_support = url;
                //页面跳转不重定位连接
                return super.shouldOverrideUrlLoading(view, mUrl_support);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            //载入进度改变而触发
            //newProgress 进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and the refresh layout's loading state ends. Any lower
                // value, say 40, shows the bar at 40.
                if (newProgress == 100) {
                    webProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    refreshLayout.setLoading(false);
                } else {
                    webProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    webProgressBar.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // 不显示弹窗，直接确认，否则页面会一直等待
                result.confirm();
                return true;
            }
        });
        // footNote is null when the launching intent has no "footNote" extra. In that case the
        // text stays empty and the WebView keeps its layout margin.
        if (footNote != null) {
            footNote_tv.setText(footNote);
            // The cast needs the WebView's parent to be a RelativeLayout. A bottom margin of 100
            // pixels leaves room under the page for the footnote text.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)webview.getLayoutParams();
            layoutParams.bottomMargin = 100;
            webview.setLayoutParams(layoutParams);
        }

        refreshLayout.setType(3);
        refreshLayout.setmScrollUpChild(webview);
        // A pull-to-load reloads the current mUrl_support. The progress callback above clears the
        // loading state once progress reaches 100.
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                webview.loadUrl(mUrl_support);
            }
        });
    }

    @Override
    public void initData() {
        mContext = new WeakReference<>(getActivity());
        // A non-empty address is kept as it is, so the language lookup runs only when no page has
        // been chosen yet.
        if (TextUtils.isEmpty(mUrl_support)) {
            Locale currentLocale = getSystemLocale();
            // The system language is lowercased and "zh" becomes "cn", so Chinese gives "cn" and
            // English stays "en". A saved "param_appLang" value then overrides it. Only an exact
            // "cn" selects the Chinese page; any other value gets the English one.
            lang = currentLocale.getLanguage().toLowerCase().replace("zh", "cn");
            lang = Prefs.with(mContext.get()).getString("param_appLang", lang);
            if (lang.compareTo("cn") == 0) {
                mUrl_support = "https://www.vendor.example/zh_cn/faq.html";
            } else {
                mUrl_support = "https://www.vendor.example/en_us/faq.html";
            }
        }
        // Both values come from the host activity's launching intent and are null when the extra
        // is absent.
        this.title = mContext.get().getIntent().getStringExtra("title");
        this.footNote = mContext.get().getIntent().getStringExtra("footNote");
    }

    /**
     * 获得系统语言环境
     *
     * @return
     */
    private static Locale getSystemLocale() {
        // From API 24 the configuration holds a locale list, and the first entry is the user's top
        // choice. Older versions expose a single locale field. Resources.getSystem() gives the
        // device setting, not an app override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    @Override
    public void changeappLanguage() {
        // Unlike initData, the default here is empty, so with no saved language the English page
        // is chosen. Only the address changes; the page shown updates on the next load.
        lang = Prefs.with(mContext.get()).getString("param_appLang","");
        if (lang.compareTo("cn") == 0) {
            mUrl_support = "https://www.vendor.example/zh_cn/faq.html";
        } else {
            mUrl_support = "https://www.vendor.example/en_us/faq.html";
        }
    }

    /**
     * webview可后退时处理返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back only when the WebView has history and this is the first key event rather
        // than a repeat. Otherwise it returns false so the caller handles Back. The host has to
        // forward key events here.
        if (webview.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webview.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void linkedNet() {

    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void linkFail() {

    }

    @Override
    public void reLinkNet() {

    }
}
