package com.calneto.linglingbang.web.active;

import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.web.BaseWebViewFragment;

/**
 * 首页"活动"标签: 活动列表网页.
 */
public class ActiveHomeFragment extends BaseWebViewFragment {

    @Override
    protected String setUrl() {
        return UrlConstants.ACTIVITY_LIST_URL;
    }

    @Override
    protected boolean isShowBar() {
        return false;
    }
}
