/*
 * Web fragment that loads the shop list URL with no bar shown and ties location to the page. After
 * each page load finishes, it passes the location only while the fragment is not hidden. It stops
 * the shared LocationHelper when its view is destroyed.
 */
package com.calneto.linglingbang.activity.service;

import android.view.View;

import com.calneto.linglingbang.app.util.LocationHelper;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.web.BaseWebViewFragment;

/**
 * 4S店列表
 */
public class Web4SLShopListFragment extends BaseWebViewFragment {
    public static Web4SLShopListFragment newInstance() {
        return new Web4SLShopListFragment();
    }

    @Override
    protected void initialize(View rootView) {
        super.initialize(rootView);
    }

    @Override
    public void onDestroyView() {
        // Location is stopped before the base class tears the view down.
        LocationHelper.getInstance().stopLocation();
        super.onDestroyView();
    }

    @Override
    protected String setUrl() {
        return UrlConstants.SHOP_LIST_URL;
    }

    @Override
    protected boolean isShowBar() {
        return false;
    }

    @Override
    protected void onPageLoadFinish() {
        super.onPageLoadFinish();
        // A hidden fragment skips passing location for this load.
        if(!isHidden()){
            passLocation();
        }
    }
}
