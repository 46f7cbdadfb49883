package com.calneto.linglingbang.web.user;

import com.calneto.linglingbang.web.BaseWebViewActivity;

/**
 * 车主认证网页, 加载调用方传入的地址, 标题取自网页.
 */
public class ApplyAuthenticationWebActivity extends BaseWebViewActivity {

    @Override
    protected void initialize() {
        setShowToolBar(true);
        super.initialize();
    }
}
