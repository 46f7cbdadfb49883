package com.calneto.linglingbang.web.store;

import com.calneto.linglingbang.web.BaseWebViewActivity;

/**
 * VR看车/电子手册网页, 加载调用方传入的地址, 标题取自网页.
 */
public class VrWebViewActivity extends BaseWebViewActivity {

    @Override
    protected void initialize() {
        setShowToolBar(true);
        super.initialize();
    }
}
