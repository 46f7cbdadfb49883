package com.calneto.linglingbang.web.community;

import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.web.BaseWebViewActivity;

/**
 * 网页版帖子详情, 帖子id取自extra "postId".
 */
public class PostDetailWebActivity extends BaseWebViewActivity {

    @Override
    protected void initialize() {
        setShowToolBar(true);
        super.initialize();
    }

    @Override
    protected String setUrl() {
        return String.format(UrlConstants.POST_SHARE_URL, getIntent().getStringExtra("postId"));
    }
}
