/*
 * Shows a title-less birthday award dialog. It fills a text view from the intent's string extra,
 * starts a particle animation once the anchor view has been laid out, and closes with a bottom
 * push-out animation. OK sends a logged-in technician to the award web page and then closes;
 * cancel just closes.
 */
package com.calneto.linglingbang.activity.my.technician;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.user.User;
import com.plattysoft.leonids.d;

public class TechnicianBirthdayDialogActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        // The no-title feature has to be requested before setContentView; the framework throws if
        // content has already been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_technician_birthday_dialog);
    }

    @Override
    protected void initialize() {
        String ticket = getIntentStringExtra();
        ((TextView) findViewById(R.id.tv_tech_award_ticket_count)).setText(ticket);
        final TextView anchorView = (TextView) findViewById(R.id.tv_anchor_view);

        // Posting to the anchor view defers the animation until after layout, when the anchor has
        // a size and position to emit from.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                new d(TechnicianBirthdayDialogActivity.this, 20, R.drawable.ic_tech_bubble, 5000L, R.id.rl_tech_birthday_bg)
                        .a(0.02F, 0.04F)
                        .b(0.5F, 1.5F)
                        .a(new com.plattysoft.leonids.b.b_2(0, 150, 0L, 5000L))
                        .a(anchorView, 4);
            }
        });
    }

    @OnClick({R.id.btn_tech_birthday_ok, R.id.btn_tech_birthday_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tech_birthday_ok://领取奖券
                // If the login check fails, the dialog stays open. A logged-in user whose
                // technician flag is not 1 just closes it without opening the page.
                if (AppCommonUtil.checkLogin(this)) {
                    if (User.shareInstance().getTechUser() == 1) {
                        PageNavigator.openWebPage(this, UrlConstants.TECHNICIAN_BIRTHDAY_AWARD_URL);
                    }
                    finish();
                }
                break;
            case R.id.btn_tech_birthday_cancel://取消
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so every way of closing uses the bottom push-out exit
        // animation with no enter animation.
        overridePendingTransition(0, R.anim.dialog_bottom_push_out_with_alpha);
    }
}
