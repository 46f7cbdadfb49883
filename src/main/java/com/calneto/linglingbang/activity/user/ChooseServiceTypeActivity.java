/*
 * Offers two service entries, customer service and feedback; a tap records an analytics event and
 * opens the chosen service, but only after the login check passes.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;

import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.umeng.analytics.MobclickAgent;

public class ChooseServiceTypeActivity extends BaseActivity {
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_service_type);
    }

    @Override
    protected void initialize() {
        setLeftTitle(getString(R.string.home_choose_service_type));
    }

    @OnClick({R.id.iv_qiyu_service, R.id.iv_feedback})
    public void onViewClicked(View view) {
        // When checkLogin returns false, the tap neither logs an event nor opens anything.
        if (AppCommonUtil.checkLogin(this)) {
            switch (view.getId()) {
                case R.id.iv_qiyu_service:// 七鱼客服
                    // Each entry logs its own fixed event id before navigating, so the event is
                    // recorded even if opening the target then fails.
                    MobclickAgent.onEvent(this, "134");
                    AppCommonUtil.openCustomerService(this);
                    break;
                case R.id.iv_feedback:// 反馈
                    MobclickAgent.onEvent(this, "135");
                    ActivityLauncher.startActivity(this, FeedbackActivity.class);
                    break;
            }
        }
    }
}
