/*
 * Abstract fragment that shows one web page, whose address comes from the subclass's setUrl().
 * onViewCreated runs initialize, which sets up the toolbar, WebView settings, link routing,
 * progress handling and the jsObj bridge; loadData then opens the URL with an Authentication
 * header. Links on the same host as setUrl() stay in the view, and other http(s) and tel links go
 * to outside activities. After each page from that host finishes, passMessage pushes login and
 * device details into the page, and passLocation can push city and coordinates. A failed load
 * hides the page and shows the reload button.
 */
package com.calneto.linglingbang.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.LocationHelper;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.PermissionHelper;
import com.calneto.linglingbang.model.user.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply the URL and may override isShowBar, getHtmlObject and onPageLoadFinish to
 * change the toolbar, the bridge object and the post-load behaviour.
 */
public abstract class BaseWebViewFragment extends BaseFragment {

    @InjectView(R.id.web_view)
    protected WebView mWebview;
    @InjectView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    @InjectView(R.id.bt_reload)
    RelativeLayout rl_reload;
    @InjectView(R.id.iv_reload)
    ImageView iv_reload;
    /**
     * Set only by passLocation, and read by onPermissionResult for request 105, so that result
     * arriving before any passLocation call would find it null.
     */
    private LocationHelper mLocationHelper;
    /**
     * Built in initialize from getHtmlObject() and cast, so any override of getHtmlObject must
     * return a BaseJavaScriptObj. It also receives permission results 201 and 202.
     */
    private BaseJavaScriptObj mBaseJavaScriptObj;

    /**
     * Kept from onAttach and used for the network check, the cache directory, toasts and UI-thread
     * posts.
     */
    protected Activity mActivity;
    protected Toolbar mToolbar;
    /**
     * The name page scripts use for the bridge; onDestroyView removes the interface under this
     * same name.
     */
    private final String JS_INTERFACE_NAME = "jsObj";
    private WebSettings mWebSettings;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    /**
     * initialize must run before loadData, because loadData uses mWebview and rl_reload, which
     * initialize fills in.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
        loadData(setUrl());
    }


    @Override
    public void onResume() {
        super.onResume();
        mWebview.onResume();
    }

    @Override
    public void onPause() {
        mWebview.onPause();
        super.onPause();
    }


    /**
     * Teardown order: unregister the bridge, detach the view from its parent, destroy it, then
     * null the field. Callbacks that run later (error handler, setMessage and setCity runnables)
     * check for null and do nothing.
     */
    @Override
    public void onDestroyView() {
        if (mWebview != null) {
            mWebview.removeJavascriptInterface(JS_INTERFACE_NAME);
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    private boolean isFirstUnhidden = true;

    /**
     * Only the first switch from hidden to shown reloads the page; later toggles and any hide are
     * ignored because the flag stays false.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (isFirstUnhidden && !hidden) {
            isFirstUnhidden = false;
            reload();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initialize(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.common_toolbar);
        mWebview = (WebView) mRootView.findViewById(R.id.web_view);
        myProgressBar = (ProgressBar) mRootView.findViewById(R.id.myProgressBar);
        rl_reload = (RelativeLayout) mRootView.findViewById(R.id.bt_reload);
        mWebSettings = mWebview.getSettings();

        // Copied into a final local so the client callbacks below see the value taken at setup.
        final boolean isShowBar = isShowBar();
        if (isShowBar) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goUpPage();
                }
            });
        } else {
            mToolbar.setVisibility(View.GONE);
        }
        /**************webSettings**************/
        String appCacheDir = mActivity.getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCacheDir);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        // With LOAD_NO_CACHE, pages are always fetched from the network rather than served from
        // cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setSavePassword(false);

        // 低版本先不自动加载图片，页面加载完毕后再开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }
        // 使用软件渲染
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists from API 21; NEVER_ALLOW blocks http resources inside
            // https pages.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
        mWebview.removeJavascriptInterface("searchBoxJavaBredge_");
        /**************webViewClient**************/
        mWebview.setWebViewClient(new WebViewClient() {
            //页面上的点击过程（重定向）拦截，返回true表示拦截，false表示不拦截
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the opened site load here with jsObj; other sites go to the browser.
                if ((url.startsWith("http:") || url.startsWith("https:")) && isTrustedUrl(url)) {
                    view.loadUrl(url);
                } else if (url.startsWith("tel:") || url.startsWith("http:") || url.startsWith("https:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(intent);
                } else if(url.contains("platformapi/startApp")){
                    PageNavigator.openPostDetail(getActivity(), url);
                } else if(Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startApp")){
                    PageNavigator.openPostDetail(getActivity(), url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (iv_reload != null) {
                    new ImageLoad(BaseWebViewFragment.this, iv_reload, R.drawable.reload_icon).load();
                }
                if (rl_reload != null) {
                    rl_reload.setVisibility(View.VISIBLE);
                }
                if (mWebview != null) {
                    mWebview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时取消加载
                handler.cancel();
            }

            /**
             * 页面加载完毕回调
             */
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // Turns image loading back on for pre-KitKat devices, where initialize disabled it
                // until the first page finished.
                if (!mWebSettings.getLoadsImagesAutomatically()) {
                    mWebSettings.setLoadsImagesAutomatically(true);
                }

                // The back arrow shows only when the WebView has history, matching goUpPage, which
                // does nothing without history.
                if (isShowBar) {
                    if (webView.canGoBack()) {
                        mToolbar.setNavigationIcon(R.drawable.ic_back);
                    } else {
                        mToolbar.setNavigationIcon(null);
                    }
                }

                // Login and device details go only to pages on the same host as setUrl(); every
                // finished page still reaches onPageLoadFinish.
                if (isTrustedUrl(url)) {
                    passMessage();
                }
                onPageLoadFinish();
            }

        });

        /**************webChromeClient**************/
        mWebview.setWebChromeClient(new WebChromeClient() {
            // 加载进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (myProgressBar != null) {
                    // At 100 the bar hides. Any lower value shows it and sets that percentage, for
                    // example 40 fills the bar to 40.
                    if (newProgress == 100) {
                        myProgressBar.setVisibility(View.GONE);
                    } else {
                        myProgressBar.setVisibility(View.VISIBLE);
                        myProgressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location only when the requesting origin has the setUrl() host. The false
                // retain flag means the grant is not remembered for later requests.
                callback.invoke(origin, isTrustedUrl(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        mBaseJavaScriptObj = (BaseJavaScriptObj) getHtmlObject();
        mWebview.addJavascriptInterface(mBaseJavaScriptObj, JS_INTERFACE_NAME);
    }

    /**
     * Override to expose a different bridge; the returned object must extend BaseJavaScriptObj for
     * the cast in initialize.
     */
    protected Object getHtmlObject() {
        return new BaseJavaScriptObj(this, mWebview);
    }

    /**
     * Called on every isTrustedUrl check as well as at load time, so it should keep returning the
     * same URL.
     */
    protected abstract String setUrl();

    //网页打开链接
    protected void loadData(String url) {
        // The URL is requested even when offline; only the views are switched so that the reload
        // button shows.
        if (!AppCommonUtil.isNetworkAvailable(mActivity)) {
            rl_reload.setVisibility(View.VISIBLE);
            mWebview.setVisibility(View.GONE);
        } else {
            rl_reload.setVisibility(View.GONE);
            mWebview.setVisibility(View.VISIBLE);
        }

        Map<String, String> headerMap = new HashMap<>();
        // The header is always sent, with an empty value when the user has no token.
        headerMap.put("Authentication", User.shareInstance().getToken() != null ? User.shareInstance().getToken() : "");
        mWebview.loadUrl(url, headerMap);
    }

    @OnClick(R.id.bt_reload)
    public void reload() {
        if (AppCommonUtil.isNetworkAvailable(mActivity)) {
            mWebview.reload();
            rl_reload.setVisibility(View.GONE);
            mWebview.setVisibility(View.VISIBLE);
        } else {
            MessageToast.showMessage(mActivity, mActivity.getString(R.string.message_not_network));
        }
    }

    protected void passMessage() {
        // Login fields stay empty strings when the user is not logged in, while the version and
        // device fields are always filled.
        String token = "";
        String mobile = "";
        String userId = "";
        if (User.shareInstance().hasLogin()) {
            token = User.shareInstance().getToken();
            mobile = User.shareInstance().getMobile();
            userId = User.shareInstance().getUserIdStr();
        }
        // Concatenating with "" turns the numeric version code into a string, for example 42
        // becomes "42".
        setMessage(token, mobile, userId, "" + ApplicationLLB.getInstance().getVersionCode(), ApplicationLLB.getInstance().getImei(), ApplicationLLB.getInstance().getImsi(), ApplicationLLB.getInstance().getDeviceModel(),
                ApplicationLLB.getInstance().getOsVersion());
    }

    @JavascriptInterface
    public void setMessage(final String token, final String mobile, final String userId, final String appVersionCode,
                              final String imei, final String imsi, final String model, final String osVersion) {
        // The call is posted to the UI thread because WebView.loadUrl must run there. A detached
        // fragment (null activity) sends nothing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebview != null) {
                        // Each value becomes a single-quoted JavaScript string argument, in the
                        // order token, mobile, userId, version, imei, imsi, model, osVersion.
                        mWebview.loadUrl("javascript: messageToken('" + token + "','" + mobile + "','" + userId + "','"
                                + appVersionCode + "','" + imei + "','" + imsi + "','" + model + "','" + osVersion + "')");
                    }
                }
            });
        }
    }

    private boolean isTrustedUrl(String url) {
        String host = url != null ? Uri.parse(url).getHost() : null;
        return host != null && host.equalsIgnoreCase(Uri.parse(setUrl()).getHost());
    }

    protected void goUpPage() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        }
    }

    protected boolean isShowBar() {
        return true;
    }

    protected void onPageLoadFinish() {

    }

    /**
     * 传递坐标
     */
    protected void passLocation() {
        // Without coarse location permission the page first gets "未知" with 0,0, and a location is
        // still requested, so the page may receive a second call.
        if (getContext() != null && !PermissionHelper.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            setCity("未知", 0, 0);
        }
        mLocationHelper = LocationHelper.getInstance();
        LocationHelper.getInstance().requestLocation(BaseWebViewFragment.this, new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(LocationHelper.LocationEntity locationEntity) {
                // 发送给H5处理
                setCity(locationEntity.cityName, locationEntity.longitude, locationEntity.latitude);
            }

            @Override
            public void onError(String errorMessage) {
                MessageToast.showMessage(getActivity(), errorMessage);
                setCity("未知", 0, 0);
            }
        });
    }

    @JavascriptInterface
    private void setCity(final String city, final double longitude, final double latitude) {
        // Coordinates are joined as text, so a longitude of 121.5 reaches getCoordinate as
        // '121.5'.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebview != null) {
                        mWebview.loadUrl("javascript: getCoordinate('" + city + "','" + longitude + "','" + latitude + "')");
                    }
                }
            });
        }
    }

    @Override
    protected void onPermissionResult(boolean granted, int requestCode) {
        super.onPermissionResult(granted, requestCode);
        if (requestCode == 105) {
            //定位
            mLocationHelper.onPermissionResult(granted, requestCode);
        } else if (requestCode == 201 || requestCode == 202) {
            mBaseJavaScriptObj.onPermissionResult(granted, requestCode);
        }
    }
}
