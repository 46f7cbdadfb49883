package com.calneto.linglingbang.web.user;

import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.web.BaseWebViewActivity;

/**
 * 我的爱车网页.
 */
public class MyCarWebActivity extends BaseWebViewActivity {

    @Override
    protected void initialize() {
        setShowToolBar(true);
        super.initialize();
    }

    @Override
    protected String setUrl() {
        return UrlConstants.AUTHENTICATION_INFO_URL;
    }
}
