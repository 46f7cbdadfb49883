package com.calneto.linglingbang.web.active;

import com.calneto.linglingbang.web.BaseWebViewActivity;

/**
 * 违章查询网页, 加载调用方传入的地址, 标题取自网页.
 */
public class WeizhangActivity extends BaseWebViewActivity {

    @Override
    protected void initialize() {
        setShowToolBar(true);
        super.initialize();
    }
}
