/*
 * Activity that shows a page in the X5 WebView from com.tencent.smtt.sdk, taking its URL from the
 * launching intent's string extra. init sets up the view: links to other hosts open outside,
 * progress drives the bar, page titles become the left title, and fullscreen video replaces the
 * web_filechooser frame until it is hidden. It then applies settings, tags the user agent, exposes
 * a BaseJavaScriptObjForX5 as jsObj, loads the URL and syncs cookies. Back presses walk the page
 * history before the activity closes.
 */
package com.calneto.linglingbang.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseX5WebViewActivity extends BaseActivity {
    protected WebView mWebView;
    private BaseJavaScriptObjForX5 mBaseJavaScriptObj;
    private ProgressBar mProgressBar;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_x5_web_view);
    }

    @Override
    protected void initialize() {
        init();
    }

    /**
     * Read again on every call, so routing decisions and the initial load use the same intent
     * extra.
     */
    protected String getUrl() {
        return getIntentStringExtra();
    }

    private void init() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 本站页面交由WebView自身加载, 别的站点交给浏览器, 不让它们调用jsObj
                String host = Uri.parse(url).getHost();
                if (host == null || TextUtils.isEmpty(getUrl()) || host.equalsIgnoreCase(Uri.parse(getUrl()).getHost())) {
                    return false;
                }
                // Catches the failure when no activity can handle the URL; the link is still
                // consumed.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoadFinish();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Hold the fullscreen video view, the frame it replaced and the X5 callback between
            // onShowCustomView and onHideCustomView.
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (s != null) {
                    setLeftTitle(s);
                }
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            // Puts the video view into the frame's parent in place of web_filechooser, keeping
            // both so onHideCustomView can swap them back.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                FrameLayout normalView = (FrameLayout) findViewById(R.id.web_filechooser);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {

                // Tells X5 the custom view is gone before restoring the normal frame; the nulls
                // keep a second hide call from repeating the swap.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                    myVideoView = null;
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        // 不支持多窗口
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        //DOM Storage API 是HTML5提供的新特性,开启本地存储功能-html5的localStorage
        //有很多网站都采用了这个技术，如果在WebView中不开启DOM Storage
        // API功能很可能会导致其内部的javascript无法正常运行，
        // 所以在这里开启本地存储功能。
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE lifts any limit on the application cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (MODE_PRIVATE) creates or opens app-private folders for the cache,
        // databases and geolocation data.
        settings.setAppCachePath(getDir("appcache", 0).getPath());
        settings.setDatabasePath(getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", 0)
                .getPath());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSaveFormData(false);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        String ua = settings.getUserAgentString();
        // The contains check keeps the marker from being appended twice when the settings already
        // carry it.
        if (ua != null && !ua.contains(" LingLingBang-android")) {
            settings.setUserAgentString(ua + " LingLingBang-android");
        }

        settings.setJavaScriptEnabled(true);

        mBaseJavaScriptObj = (BaseJavaScriptObjForX5) getHtmlObject();
        mWebView.addJavascriptInterface(mBaseJavaScriptObj, "jsObj");
        long time = System.currentTimeMillis();
        // With an empty URL nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(getUrl())) {
            mWebView.loadUrl(getUrl());
        }

        // createInstance must come before getInstance, or getInstance has no instance to return.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            // Clears every child of the parent, not only the WebView, before the view is
            // destroyed.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }

    }

    @Override
    public void onBackPressed() {
        goUpPage();
    }

    @Override
    protected void onBack() {
        goUpPage();
    }

    protected void goUpPage() {
        // Finishes only when there is no history left; with a null mWebView neither happens.
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    public String getCurrentUrl() {
        return mWebView == null ? null : mWebView.getUrl();
    }


    /**
     * 页面加载完成
     */
    protected void onPageLoadFinish() {

    }

    /**
     * Override to expose a different bridge; the result must extend BaseJavaScriptObjForX5 for the
     * cast in init.
     */
    protected Object getHtmlObject() {
        return new BaseJavaScriptObjForX5(this, mWebView);
    }
}
