/*
 * Shows the personal-information menu. The base-info row opens FillInformationToRegActivity with
 * fill_info_type 4 and waits for a result. The authentication row opens a screen chosen by the
 * shared user's check status. A RESULT_OK from the fill-in screen sets infoChanged, and onBack
 * reports RESULT_OK to the caller only in that case.
 */
package com.calneto.linglingbang.activity.user;

import android.app.Activity;
import android.content.Intent;

import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

public class MyInfoActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult; results with any other code are ignored.
     */
    private static final int REQUEST_FILL_INFO = 1;

    private boolean infoChanged = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_info);
    }


    @Override
    protected void initialize() {
        setLeftTitle("个人信息");
    }


    @OnClick(R.id.rl_info_base)
    void baseInfoOnclick() {
        // Continues only when checkLogin returns true; the analytics event is sent after that
        // check.
        if (AppCommonUtil.checkLogin(this)) {
            MobclickAgent.onEvent(this, "106");
            Intent intent = ActivityLauncher.createIntent(this, FillInformationToRegActivity.class,
                    "fill_info_type", 4);
            ActivityLauncher.startActivityIntentForResult(this, intent, REQUEST_FILL_INFO);
        }

    }


    @OnClick(R.id.rl_info_authentication)
    void authenticationOnclick() {
        MobclickAgent.onEvent(this, "107");
        // Status 2 opens the edit screen, 1 and 3 open two different web pages, and any other
        // value, including 0, opens the pre-authentication page.
        if(User.shareInstance().getCheckStatus()==2){
            ActivityLauncher.startActivity(this, AuthenticationInfoEditActivity.class);
        }else if(User.shareInstance().getCheckStatus()==1){
            PageNavigator.openAuthenticationWebTypeThree(this);
        }else if(User.shareInstance().getCheckStatus()==3){
            PageNavigator.openAuthenticationWebTypeFour(this);
        }
        else {
            PageNavigator.openPreAuthentication(this,"认证信息");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK leaves infoChanged as it was; once true, it stays true for
        // this activity instance.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_FILL_INFO:
                    infoChanged = true;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onBack() {
        // With no change no result is set, so the caller gets Android's default RESULT_CANCELED.
        if (infoChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }
}
