/*
 * Loads a web page built from the intent's string extra with the toolbar hidden, then after each
 * page load passes the user's nickname into the page's getNickname JavaScript function. Logged-in
 * users also get the nickname as a userName query parameter.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.web.BaseX5WebViewActivity;

import org.json.JSONObject;

/**
 * 观看网页详情页
 */
public class WatchWebActivity extends BaseX5WebViewActivity {


    @Override
    protected void initialize() {
        super.initialize();
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void onPageLoadFinish() {
        super.onPageLoadFinish();
        // The call waits until the page has loaded, so the page's getNickname function exists when
        // it is invoked.
        setNickname();
    }


    @Override
    protected String getUrl() {
        String webId = getIntentStringExtra();
        if (User.getsUserInstance().hasLogin()) {
            // The format result must already carry a query string, since the nickname is appended
            // with "&". Only the characters that would break the query are escaped.
            return String.format(UrlConstants.WATCH_WEB_URL, webId) + "&userName=" + String.valueOf(User.getsUserInstance().getNickname())
                    .replace("%", "%25").replace("&", "%26").replace("#", "%23").replace(" ", "%20");
        }
        // Guests get the bare address with no userName parameter.
        return String.format(UrlConstants.WATCH_WEB_URL, webId);
    }

    @JavascriptInterface
    public void setNickname() {
        if (mWebView != null) {
            // Calls from page JavaScript arrive off the UI thread, but the WebView must be driven
            // from the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 昵称作为 JS 字符串字面量传入，避免引号等字符破坏脚本
                    mWebView.loadUrl("javascript: getNickname(" + JSONObject.quote(User.shareInstance().getNickname()) + ");");
                }
            });
        }
    }

}
