/*
 * Pre-authentication screen. It titles itself from the intent's string extra and opens the
 * authentication page when the authenticate-now button is tapped.
 */
package com.calneto.linglingbang.activity.user;

import android.content.Context;

import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.PageNavigator;

/**
 * 名称：预认证页面
 */
public class PreAuthenticationActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pre_authentication);
    }

    @Override
    protected void initialize() {
        String name = getIntentStringExtra();
        // Only a null extra falls back to the fixed default title. An empty string is used as it
        // is.
        setLeftTitle(name == null ? "认证信息" : name);
    }

    /**
     * 立即认证
     */
    @OnClick(R.id.bt_authentication_right_now)
    void submitOnclick() {
        PageNavigator.openAuthentication((Context) this);
    }
}
