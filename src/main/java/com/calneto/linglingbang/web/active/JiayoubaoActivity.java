package com.calneto.linglingbang.web.active;

import com.calneto.linglingbang.web.BaseWebViewActivity;

/**
 * 加油宝网页, 加载调用方传入的地址, 标题取自网页.
 */
public class JiayoubaoActivity extends BaseWebViewActivity {

    @Override
    protected void initialize() {
        setShowToolBar(true);
        super.initialize();
    }
}
