/*
 * Runs the launch screen: it hides the navigation bar, requests a launch ad and, after a timed
 * wait, moves on to the first-start guide or the home screen. A fallback timer from initialize and
 * a three-second timer started when an ad loads both lead to comeInOnclick. The shared flags
 * jumpScheduled and adClicked decide which timer may act, and tapping an ad defers leaving until
 * the user comes back to this screen. Intents carrying a customer-service extra are also handled
 * here, at creation and on new intents.
 */
package com.calneto.linglingbang.activity.welcome;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.PreferenceUtils;
import com.calneto.linglingbang.model.server.Ad.Ad2;
import com.calneto.linglingbang.model.server.Ad.AdJumpUtil2;
import com.calneto.linglingbang.model.server.Ad.AdRequestUtil2;

import java.util.List;

/**
 * 欢迎页面
 *
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Preference key for the version code last recorded by comeInOnclick, compared with the
     * current one to choose the guide or the home screen.
     */
    private static final String VERSION_CODE_KEY = "versionCode";
    private RelativeLayout adLayout;
    // 是否点击广告
    private boolean adClicked;
    // 是否已经预订了自动跳转
    private boolean jumpScheduled;
    // 冷启动时间
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 记录冷启动时间
        long tempStartTime = ApplicationLLB.getInstance().getStartTime();
        // 2000ms以内再次启动 WelcomeActivity 则直接使用之前的时间作为开始时间
        if (tempStartTime != 0 && (System.currentTimeMillis() - tempStartTime) < 2000L) {
            // Example: if the application recorded its start at T and this runs at T+500 ms,
            // startTime becomes T. The stored value is then cleared to 0, so a later launch
            // measures from its own creation.
            startTime = tempStartTime;
            ApplicationLLB.getInstance().setStartTime(0);
        } else {
            startTime = System.currentTimeMillis();
        }
        long x = System.currentTimeMillis() - startTime;
        // 隐藏导航栏
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // IMMERSIVE exists only from KitKat on; older versions get only the hide-navigation flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        window.setAttributes(attributes);
        super.onCreate(savedInstanceState);
        handleUnicornIntent();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initialize() {
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
        Application application = getApplication();
        // initOnWelcome is called only when the application object is an ApplicationLLB, so any
        // other Application skips it instead of failing the cast.
        if (application instanceof ApplicationLLB) {
            ((ApplicationLLB) application).initOnWelcome();
        }
        // 获取首次启动广告
        AdRequestUtil2.getAdByPageCode(this, 1, true, new AdRequestUtil2.OnLoadAdListener() {

            // On success the first ad is shown and the three-second auto-jump starts, which takes
            // over from the fallback timer because that timer checks jumpScheduled.
            @Override
            public void onLoadSuccess(List<Ad2> result, int total) {
                showAd(result);
                // 开始自动关闭广告的计时
                scheduleAutoJump();
            }

            // A failed request leaves only the fallback timer to move on.
            @Override
            public void onFailure(Throwable error, int msg) {
            }
        });
        // 已过去时间
        long usedTime = System.currentTimeMillis() - startTime;
        // 保证广告页面最少显示1s
        long leftTime = 3000L - usedTime;
        // Example: if 800 ms have passed since startTime, leftTime is 2200 ms; if 2500 ms have
        // passed, 3000 - 2500 = 500 is raised to 1000, so the wait is never under one second.
        if (leftTime < 1000l) {
            leftTime = 1000l;
        }
        adLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the ad loaded in time, the auto-jump owns the exit. If the ad loads after
                // this has fired, the screen is already finishing and the later timer is stopped
                // by comeInOnclick.
                if (!jumpScheduled && !adClicked) {
                    // 未预订自动跳转且未点击广告时直接进入
                    comeInOnclick();
                }
            }
        }, leftTime);
    }

    /**
     * 开始自动跳转的计时
     */
    private void scheduleAutoJump() {
        // The flag makes repeated success callbacks post only one timer and tells the fallback
        // timer to stand down.
        if (!jumpScheduled) {
            jumpScheduled = true;
            adLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After an ad tap, leaving is left to onResume when the user comes back.
                    if (!adClicked) {
                        comeInOnclick();
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Shows only the first ad; a null or empty list, or a null first element, leaves the ad area
     * as it was.
     */
    private void showAd(final List<Ad2> result) {
        if (result != null && result.size() > 0) {
            adLayout.setVisibility(View.VISIBLE);
            ImageView adImage = ButterKnife.findById(this, R.id.iv_adv);
            final Ad2 ad = result.get(0);
            if (ad != null) {
                ImageOptions.displayImage(ad.getAdvertiseImage(), adImage, ImageOptions.getDisplayOptions());
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on an ad without a link do nothing; otherwise adClicked is set
                        // before jumping, so both timers skip and onResume moves on later.
                        if (!TextUtils.isEmpty(ad.getLinkUrl())) {
                            adClicked = true;
                            AdJumpUtil2.goToActivity(WelcomeActivity.this, ad);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reached from the enter button, both timers and onResume; the first path finishes this screen.
     */
    @OnClick(R.id.iv_in)
    void comeInOnclick() {
        // A timer still pending after the screen has left must not open the next screen again.
        if (isFinishing()) {
            return;
        }
        long x = System.currentTimeMillis() - startTime;
        int versionCode = ApplicationLLB.getInstance().getVersionCode();
        // Example: a fresh install reads the default 0, so version 12 opens the guide and stores
        // 12; the next launch compares 12 with 12 and opens the home screen.
        if (versionCode > PreferenceUtils.getInt(this, VERSION_CODE_KEY, 0)) {
            // versionCode增加
            PreferenceUtils.putValue(this, VERSION_CODE_KEY, versionCode);
            startActivity(new Intent(this, FirstStartActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // finish marks the screen as finishing, which makes later calls return at the isFinishing
        // check.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adClicked) {
            // 点击广告后返回当前页时直接进入首页
            comeInOnclick();
        }
    }

    /**
     * 判断是否由消息打开的此页面
     */
    private void handleUnicornIntent() {
        // After customer service is opened, the intent is replaced with an empty one, so a later
        // check of getIntent does not open it again.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            AppCommonUtil.openCustomerService(this);
            setIntent(new Intent());
        }
    }

    /**
     * 处理在初始页面收到的消息，如果在该页面已经打开会在这里拦截意图
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleUnicornIntent();
    }
}
