/*
 * In-app browser screen that loads the link from EXTRA_LINK into the base class's web view. When
 * the page asks to show a full-screen custom view, it hides the toolbar and web view, moves that
 * view into a frame container and flips the screen orientation. Hiding reverses each step and
 * notifies the stored callback. start() builds the launching intent and substitutes a fixed
 * download page when the link is empty.
 */
package com.calneto.linglingbang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.web.BaseWebViewActivity;

/**
 * 应用内部浏览器Activity
 */
public class BrowserActivity extends BaseWebViewActivity
{
    
    /**
     * Activity 通信参数, 外部链接地址
     */
    public static final String EXTRA_LINK = "intent_extra_link";
    
    /**
     * Activity 通信参数, 标题
     */
    public static final String EXTRA_TITLE = "intent_extra_title";
    
    @InjectView(R.id.fl_video_container)
    FrameLayout mVideoContainer;
    
    @InjectView(R.id.tool_bar)
    FrameLayout mToolbarTitle;
    
    /**
     * Set in showCustomView and told through onCustomViewHidden when the custom view is dismissed;
     * it stays null until a custom view has been shown.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;//记录横屏的回调
    
    @Override
    public String setUrl()
    {
        return getIntent().getStringExtra(EXTRA_LINK);
    }
    
    @Override
    protected void onPageLoadFinish()
    {
        if (mWebView != null)
        {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
    
    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_browser);
    }
    
    @Override
    protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
        super.showCustomView(view, callback);
        // Orientation is flipped here and again in hideCustomView, so a show followed by a hide
        // returns the screen to its starting orientation.
        toggleOrientation();
        mToolbarTitle.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        mVideoContainer.setVisibility(View.VISIBLE);
        mVideoContainer.addView(view);
        customViewCallback = callback;
    }
    
    @Override
    protected void hideCustomView()
    {
        super.hideCustomView();
        toggleOrientation();
        if (customViewCallback != null)
            customViewCallback.onCustomViewHidden();
        mToolbarTitle.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.VISIBLE);
        mVideoContainer.removeAllViews();
        mVideoContainer.setVisibility(View.GONE);
    }
    
    @Override
    protected void initialize()
    {
        setShowToolBar(true);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A non-empty title extra becomes the left title and the default title is turned off.
        // start() never adds this extra, so only callers that put it in themselves get a custom
        // title.
        if (!TextUtils.isEmpty(title))
        {
            setLeftTitle(title);
            setNeedTitle(false);
        }
        super.initialize();
        // These writes come after super.initialize(), so they override whatever the base setup
        // left in the web settings.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(false);
    }
    
    /**
     * @param context 上下文
     * @param url     外部链接，为空时打开应用下载页
     */
    public static void start(Context context, String url)
    {
        if (TextUtils.isEmpty(url))
        {
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calneto.linglingbang";
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_LINK, url);
        context.startActivity(intent);
    }
    
    private void toggleOrientation()
    {
        //获取屏幕方向
        int orientation = getResources().getConfiguration().orientation;
        // Portrait maps to landscape; landscape or any other reported value maps to portrait.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    @Override
    public void onLoginSuccess()
    {
        super.onLoginSuccess();
        // Reloading fetches the current page again after login; the null check skips the reload
        // when no web view is present.
        if (mWebView != null)
        {
            mWebView.reload();
        }
    }
}
