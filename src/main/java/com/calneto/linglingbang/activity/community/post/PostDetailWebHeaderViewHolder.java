/*
 * Shows the post body as a web page at the top of a post's detail list and passes the user's login
 * and device data into it. initItemView loads the fixed header URL with the session token in an
 * Authentication request header, then configures the WebView and installs a WebViewClient. When a
 * page on the same host as that URL finishes loading, the client calls sendLoginState and then
 * passPostMessage, each of which calls a JavaScript function in the page by loading a javascript:
 * URL on the UI thread. The holder's context must be an Activity, since the bridge object and both
 * injections cast it to one.
 */
package com.calneto.linglingbang.activity.community.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.Comment;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.web.BaseJavaScriptObj;

import java.util.HashMap;
import java.util.Map;

class PostDetailWebHeaderViewHolder
        extends BaseViewHolder<Comment> {
    WebView webView;
    private Context context;
    private WebSettings settings;
    private long postId;

    public PostDetailWebHeaderViewHolder(View itemView, long postId) {
        super(itemView);
        this.postId = postId;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void initItemView(View itemView) {
        super.initItemView(itemView);
        context = itemView.getContext();
        webView = (WebView) itemView
                .findViewById(R.id.web_view);
        String url = getUrl();
        Map<String, String> headers = new HashMap<>();
        // A missing token is sent as an empty header value; the header itself is always present.
        headers.put("Authentication",
                User
                        .shareInstance().getToken() != null ? User.shareInstance().getToken() : "");

        webView.loadUrl(url, headers);
        settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        //添加Js接口
        Object object = createJsObject();
        // The page reaches the object from createJsObject under the name jsObj; that object, not
        // this holder, is what gets registered.
        webView.addJavascriptInterface(object, "jsObj");

        //设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        //设置滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // 支持HTML5的 DOM storage功能
        settings.setDomStorageEnabled(true);

        //设置缓存
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = context
                .getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);


        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        //设置网页是否可以加载图片
        boolean loadsImagesAutomatically = true;
        // Below API 19 images start disabled, and onPageFinished switches them on once the page
        // has loaded, so the first render there is text only.
        if (Build.VERSION.SDK_INT >= 19) {
            loadsImagesAutomatically = true;
        } else {
            loadsImagesAutomatically = false;
        }
        settings.setLoadsImagesAutomatically(loadsImagesAutomatically);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    context.startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Links on the header's own host stay inside this WebView; any other web link
                    // is handed to an external viewer through ACTION_VIEW.
                    if (isPostPageHost(url)) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        context.startActivity(intent);
                    }
                }
                // Every URL is reported as handled, so a link whose scheme is not tel, http or
                // https is dropped without loading anything.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                // Login data is pushed only into pages on the header's host, and messageToken is
                // always called before postToken.
                if (isPostPageHost(url)) {
                    sendLoginState();
                    passPostMessage();
                }
            }
        });
    }

    private boolean isPostPageHost(String url) {
        if (url == null) {
            return false;
        }
        // Hosts are compared ignoring letter case, so hosts that differ only in case count as the
        // same site; a null URL, or a base URL with no host, never matches.
        String baseHost = Uri.parse(getUrl()).getHost();
        String host = Uri.parse(url).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    private Object createJsObject() {
        return new BaseJavaScriptObj((Activity) context, webView);
    }

    private String getUrl() {
        return UrlConstants.POST_DETAIL_HEADER_URL;
    }

    @JavascriptInterface
    private void passPostMessage() {
        // Unlike sendLoginState, this reads the token and user id without a login check; if either
        // is null it is concatenated into the script as the text null.
        final String token = User.shareInstance().getToken();
        final String userId = User.shareInstance().getUserIdStr();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The three values are placed as-is inside single-quoted JavaScript string
                // arguments; the numeric post id is quoted too.
                webView.loadUrl("javascript: postToken('" + token + "','" + userId + "'," + "'" + postId + "')");
            }
        });
    }

    protected void sendLoginState() {
        // Account fields stay empty strings when nobody is logged in, while device model, version,
        // city, pingyin and open id are sent in every case.
        String token = "";
        String mobile = "";
        String userId = "";
        if (User.shareInstance().hasLogin()) {
            token = User.shareInstance().getToken();
            mobile = User.shareInstance().getMobile();
            userId = User.shareInstance().getUserIdStr();
        }
        // Appending an empty string turns the device model into text whatever its type.
        setMessage(token, mobile, userId, ApplicationLLB.getInstance().getDeviceModel() + "", ApplicationLLB.getInstance().getVersion(),
                ApplicationLLB.getInstance().getCity(), ApplicationLLB.getInstance().getPingyin(), ApplicationLLB.getInstance().getOpenId());
    }

    @JavascriptInterface
    public void setMessage(final String token, final String mobile, final String userId, final String model
            , final String version, final String city, final String pingyin, final String openId) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // loadUrl has to run on the UI thread, so the call is posted through runOnUiThread
                // whatever thread the caller is on; the eight values fill messageToken's arguments
                // in the order given.
                webView.loadUrl("javascript: messageToken('" + token + "','" + mobile + "','" + userId + "'" +
                        ",'" + model + "','" + version + "','" + city + "','" + pingyin + "','" + openId + "')");
            }
        });
    }
}
