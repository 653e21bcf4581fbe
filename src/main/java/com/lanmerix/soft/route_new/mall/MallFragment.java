/*
 * Shows a web shop page inside a WebView, with a progress bar, a pull gesture that reloads the
 * page and an optional footnote under it. initData picks the start address from the app language
 * setting, using the Chinese page for "cn" and the English page otherwise. It also reads the title
 * and footnote extras of the hosting activity. initView binds the views, loads the current address
 * and wires the WebView and RefreshLayout callbacks. mUrl_mall is shared state: link clicks
 * overwrite it, changeappLanguage resets it, and every load uses whatever it holds at that moment.
 */
package com.lanmerix.soft.route_new.mall;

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

public class MallFragment extends BaseFragment{

    /**
     * Returned by ButterKnife.bind in initView; calling unbind on it sets the four view fields
     * back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.swipe_ly)
    RefreshLayout refreshLayout;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.web_progressBar)
    ProgressBar webProgressBar;
    @BindView(R.id.footNote_tv)
    TextView footNote_tv;

    /**
     * Held weakly so the fragment does not keep its activity alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<Activity> mContext;
    String logTag = "WebActivity";
    String title = "";
    String toolBarStyle = "";
    String footNote=null;
    /**
     * Set by initData, by changeappLanguage and by each in-page navigation, and read by every
     * loadUrl call.
     */
    private String mUrl_mall;
    String lang="";

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);

        //加载页面
        webview.loadUrl(mUrl_mall);
        WebSettings mSettings = webview.getSettings();
        //设置UA
        mSettings.setUserAgentString("wcloud_app_android");

        //网页页面设置开启
        //设置支持javascript脚本
        mSettings.setJavaScriptEnabled(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        // With caching off, every load, including pull reloads, fetches the page from the network;
        // DOM storage stays on for pages that use it.
        mSettings.setAppCacheEnabled(false);
        mSettings.setDomStorageEnabled(true);
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mSettings.setBlockNetworkImage(false);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        mSettings.setDisplayZoomControls(false);
        mSettings.setAllowFileAccess(true);//设置可以访问文件
        mSettings.setBuiltInZoomControls(true);//设置支持缩放
        mSettings.setSupportZoom(true);
        //设置排版
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //设置WebView拦截
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            //设置网页内部跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The clicked address is remembered so a pull reload returns to the current page
                // rather than the start page. Returning the default false lets the WebView load
                // the address itself.
                LogUtil.e("连接地址", url);
                mUrl_mall = url;
                return super.shouldOverrideUrlLoading(view, mUrl_mall);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load, so a page with a certificate error is not
                // shown.
                super.onReceivedSslError(view, handler, error);
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and the RefreshLayout is told loading is over, which closes
                // a pull reload started in onLoad. Any lower value keeps the bar visible at that
                // percentage.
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
                // Because the alert is confirmed before true is returned, no dialog appears and
                // the page script continues as if OK had been pressed.
                result.confirm();
                return true;//将弹框拦截
            }

        });

        // When the host intent has no footNote extra, footNote is null and the WebView keeps its
        // layout.
        if (footNote!=null) {
            footNote_tv.setText(footNote);
            //更改布局参数
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) webview.getLayoutParams();
            layoutParams.bottomMargin=100;
            webview.setLayoutParams(layoutParams);
        }

        refreshLayout.setType(3);
        refreshLayout.setmScrollUpChild(webview);
        // A pull reload loads mUrl_mall, which after any link click is the last page visited.
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                //加载页面
                webview.loadUrl(mUrl_mall);
            }
        });
    }


    @Override
    public void initData() {

        mContext=new WeakReference<>(getActivity());
        //判读语言
        if (TextUtils.isEmpty(mUrl_mall)) {
            // The device language is mapped to the app's key, so "zh" becomes "cn" and "en" stays
            // "en". A saved param_appLang overrides it; for example, a saved "en" on a Chinese
            // device gives the English page.
            lang = getSystemLocale().getLanguage().toLowerCase().replace("zh", "cn");
            lang = Prefs.with(mContext.get()).getString("param_appLang", lang);
            if (lang.compareTo("cn") == 0) {
                mUrl_mall = "https://www.vendor.example/zh_cn/index.html";
            } else {
                mUrl_mall = "https://www.vendor.example/en_us/index.html";
            }
        }

        //获取传值即内容
        title = mContext.get().getIntent().getStringExtra("title");
        footNote = mContext.get().getIntent().getStringExtra("footNote");
    }

    private static Locale getSystemLocale() {
        Locale locale;
        // Resources.getSystem() reflects the device setting, not a locale the app applied to its
        // own resources. From API 24 the first entry of the locale list is used.
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
            locale= Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale= Resources.getSystem().getConfiguration().locale;
        }
        return locale;
    }

    @Override
    public void changeappLanguage(){
        // Unlike initData, a missing setting defaults to an empty string and therefore the English
        // page. Only mUrl_mall changes, so the new page appears on the next load, such as a pull
        // reload.
        lang= Prefs.with(mContext.get()).getString("param_appLang","");
        if (lang.compareTo("cn") == 0) {
            mUrl_mall = "https://www.vendor.example/zh_cn/index.html";
        }else{
            mUrl_mall = "https://www.vendor.example/en_us/index.html";
        }
    }

    /**
     * 设置物理键“返回”
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press moves back, so holding the key steps back one page.
        // Without history false is returned, leaving back handling to the caller.
        if (webview.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return false;
    }


    @Override
    public int initLayout() {
        return R.layout.fragment_mall;
    }

    @Override
    public void reLinkNet() {
    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void linkedNet() {
    }

    @Override
    public void linkFail() {

    }
}
