package com.calneto.linglingbang.web.active;

import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.web.BaseWebViewActivity;

/**
 * 加油宝网页, 加载加油优惠页, 标题取自网页.
 */
public class JiayoubaoActivity extends BaseWebViewActivity {

    @Override
    protected void initialize() {
        setShowToolBar(true);
        super.initialize();
    }

    @Override
    protected String setUrl() {
        return UrlConstants.DISCOUNT_GAS_URL;
    }
}
