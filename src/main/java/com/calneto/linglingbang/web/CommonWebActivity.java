/*
 * Web activity set up by a serialized IntentExtra that holds a URL, an open type and an optional
 * title. initialize reads the extra, sets the toolbar and title for the type, and only then runs
 * the parent's initialize. setUrl returns the extra's URL, and the share menu appears after each
 * page load for the share type. The static launchers build the extra, except that OPEN_WEB_WITH_X5
 * sends the raw URL to BaseX5WebViewActivity.
 */
package com.calneto.linglingbang.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calneto.linglingbang.activity.basic.ActivityLauncher;

import java.io.Serializable;

public class CommonWebActivity extends BaseWebViewActivity{
    private static final String INTENT_EXTRA_COMMON = "INTENT_EXTRA_COMMON";
    public static final int OPEN_WEB_TYPE_NO_BAR = 0;
    public static final int OPEN_WEB_TYPE_HAVE_BAR = 1;
    public static final int OPEN_WEB_TYPE_WITH_SHARE = 2;
    public static final int OPEN_WEB_WITH_X5 = 5;

    IntentExtra mIntentExtra;

    @Override
    protected void initialize() {
        // With no extra, the parent's initialize is skipped, so no page setup or loading happens.
        mIntentExtra = (IntentExtra) getIntentExtra(null);
        if (mIntentExtra != null) {
            if (mIntentExtra.getType() == OPEN_WEB_TYPE_HAVE_BAR) {
                setShowToolBar(true);
                String title = "";
                // A non-empty title is shown and setNeedTitle(false) is called; an empty one
                // leaves an empty left title.
                if (!TextUtils.isEmpty(mIntentExtra.getTitle())) {
                    title = mIntentExtra.getTitle();
                    setNeedTitle(false);
                }
                setLeftTitle(title);
            } else if (mIntentExtra.getType() == OPEN_WEB_TYPE_WITH_SHARE) {
                // The share type shows the toolbar without a title; OPEN_WEB_TYPE_NO_BAR changes
                // nothing here.
                setShowToolBar(true);
            }
            super.initialize();
        }
    }

    @Override
    public String setUrl() {
        return mIntentExtra.getUrl();
    }


    @Override
    protected void onPageLoadFinish() {
        if (mIntentExtra != null && mIntentExtra.getType() == OPEN_WEB_TYPE_WITH_SHARE) {
            showShareMenu(true);
        }
    }

    /**
     * 登录成功后重新加载
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();

        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public static void startActivity(Context context, String url, int type) {
        startActivity(context, CommonWebActivity.class, url, type);
    }

    public static void startActivity(Context context, Class<?> activityClass, String url, int type) {
        // For X5 the URL goes as a plain string extra, which BaseX5WebViewActivity.getUrl reads
        // back; activityClass is not used on that path.
        if (type == OPEN_WEB_WITH_X5) {
            ActivityLauncher.startActivityWithExtra(context, BaseX5WebViewActivity.class, url);
        } else {
            ActivityLauncher.startActivityWithExtra(context, activityClass, new IntentExtra(url, type));
        }
    }

    public static Intent getOpenUrlIntent(Context context, String url) {
        // Defaults to the no-toolbar type.
        return getOpenUrlIntent(context, url, OPEN_WEB_TYPE_NO_BAR);
    }

    public static Intent getOpenUrlIntent(Context context, String url, int type) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(INTENT_EXTRA_COMMON, new IntentExtra(url, type));
        return intent;
    }

    //将title传入显示
    public static void startActivity(Context context, Class<?> activityClass, String url, String title) {
        // Giving a title always uses OPEN_WEB_TYPE_HAVE_BAR, so the toolbar shows with that title.
        ActivityLauncher.startActivityWithExtra(context, activityClass, new IntentExtra(url, OPEN_WEB_TYPE_HAVE_BAR, title));
    }

    /**
     * Must stay Serializable, because it travels inside the launching Intent.
     */
    private static class IntentExtra implements Serializable {

        /**
         * A fixed serialVersionUID keeps stored or in-flight extras readable as long as the field
         * layout stays compatible.
         */
        private static final long serialVersionUID = -6611075788828780806L;

        private String url;
        private int type;
        private String title;

        public IntentExtra(String url, int type) {
            this.url = url;
            this.type = type;
        }

        public IntentExtra(String url, int type, String title) {
            this.url = url;
            this.type = type;
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
