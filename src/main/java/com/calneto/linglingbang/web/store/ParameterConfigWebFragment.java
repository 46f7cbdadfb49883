package com.calneto.linglingbang.web.store;

import android.os.Bundle;

import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.web.BaseWebViewFragment;

/**
 * 车型的参数配置网页.
 */
public class ParameterConfigWebFragment extends BaseWebViewFragment {
    private static final String KEY_CAR_TYPE_ID = "carTypeId";
    private static final String KEY_SHOP_ID = "shopId";

    public static ParameterConfigWebFragment newInstance(Long carTypeId, Long shopId) {
        ParameterConfigWebFragment fragment = new ParameterConfigWebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CAR_TYPE_ID, String.valueOf(carTypeId));
        args.putString(KEY_SHOP_ID, String.valueOf(shopId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setUrl() {
        return UrlConstants.CAR_COMPARISON_URL + "?carTypeId=" + getArguments().getString(KEY_CAR_TYPE_ID)
                + "&shopId=" + getArguments().getString(KEY_SHOP_ID);
    }

    @Override
    protected boolean isShowBar() {
        return false;
    }
}
