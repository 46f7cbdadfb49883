/*
 * Abstract base for the app's activities. onCreate records the instance in
 * ApplicationLLB.currentActivity, has the subclass set its layout through loadViewLayout, binds
 * views, wires the optional common_toolbar, and then calls initialize. Leaving the screen goes
 * through onBackPressed or the toolbar's navigation button into onBack, and opens HomeActivity
 * first when the activity was started with the isFromNotifler extra. Resume and pause report page
 * start and end to analytics and push services. checkPermissions works with
 * onRequestPermissionsResult through a lazily created PermissionHelper whose callback ends in
 * onPermissionResult.
 */
package com.calneto.linglingbang.activity.basic;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.CallSuper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.app.log.Logger;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PermissionHelper;
import com.calneto.linglingbang.app.util.StatusBarUtil;
import com.calneto.linglingbang.app.util.SystemBarTintManager;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.widget.dialog.BirthdayDialogHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Boolean extra key; when onNewIntent receives it set to true, onLoginSuccess runs.
     */
    public static final String INTENT_EXTRA_FROM_LOGIN_SUCCESS = "from_login_success";

    public static final int REQUEST_CODE_COMMON = 1;


    protected Toolbar mToolbar;
    protected TextView mToolbarTitle;
    protected TextView toolbar_title_left;

    /**
     * Elapsed-realtime timestamp, in milliseconds, of the last back press that isWindowLocked let
     * through; starts at 0.
     */
    private long mLastOnclickTime;
    protected String activityName = null;
    protected PermissionHelper mPermissionUtils;
    /**
     * Read once in onCreate from the launching intent's isFromNotifler extra, defaulting to false;
     * when true, both back paths open HomeActivity before onBack.
     */
    private boolean isFromNotify ;


    public void startHomeActivity() {
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above an existing HomeActivity
        // in the task, so the user lands back on it instead of on a second copy above this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Also set in onResume and onNewIntent, so the static field follows whichever BaseActivity
        // came forward last.
        ApplicationLLB.currentActivity = this;

        // The subclass must call setContentView here, because ButterKnife.inject and every
        // findViewById below need the layout to be in place already.
        loadViewLayout();

        StatusBarUtil.init(this);
        StatusBarUtil.setColor(this,R.color.tool_bar_bg_f5f5f5);

        ButterKnife.inject(this);

        isFromNotify = getIntent().getBooleanExtra("isFromNotifler",false);

        // The toolbar is optional: without common_toolbar in the layout, all setup is skipped and
        // mToolbar, mToolbarTitle and toolbar_title_left stay null.
        mToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (mToolbar != null) {
            super.setSupportActionBar(mToolbar);
            ActionBar ab = super.getSupportActionBar();
            if (ab != null) {
                // The built-in title is hidden; onTitleChanged shows the title in mToolbarTitle
                // instead.
                ab.setDisplayShowTitleEnabled(false);
            }

            mToolbar.setTitleTextAppearance(this, R.style.nav_text_color);
            mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
            mToolbar.setSubtitleTextAppearance(this, R.style.nav_text_color);
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar_title_left = (TextView) mToolbar.findViewById(R.id.toolbar_title_left);
            mToolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            // Alpha runs from 0 to 255, so 255 makes the toolbar background fully opaque; onResume
            // repeats this.
            mToolbar.getBackground().setAlpha(255);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike onBackPressed, this click is not filtered by isWindowLocked, so quick
                    // repeated taps each reach onBack.
                    if (isFromNotify) {
                        startHomeActivity();
                    }
                    onBack();
                }
            });
        }

        // Runs last so that subclasses can use the layout, the bound views and the toolbar fields.
        initialize();
    }

    protected void setStatBarColor(){
        settingStatusBar( R.color.toolbar);
    }

    /**
     * Goes through setTitle, which reaches onTitleChanged and so writes the text into
     * mToolbarTitle when that view exists.
     */
    public void setMiddleTitle(String str) {
        super.setTitle(str);
    }

    /**
     * Like setMiddleTitle, this calls setTitle, so the text ends up in mToolbarTitle through
     * onTitleChanged.
     */
    public void setLeftTitle(String str) {
        super.setTitle(str);
    }

    /**
     * id is a color resource id, not a color value; it is resolved through getResources.
     */
    public void setToolbarBackground(int id) {
        if (mToolbar != null)
            mToolbar.setBackgroundColor(getResources().getColor(id));
    }

    public void setToolbarLeftIcon(int resId) {
        if (mToolbar != null)
            mToolbar.setNavigationIcon(resId);
    }

    public void setDisplayHomeAsUpEnabled(boolean enable) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(enable);
        }
    }

    /**
     * i is a position in the toolbar's menu. The call is ignored when there is no toolbar or when
     * i is not below the item count; for example, with two items, setVisible(2, true) does
     * nothing.
     */
    public void setVisible(int i, boolean isVisible) {
        if (mToolbar != null && mToolbar.getMenu() != null && i < mToolbar.getMenu().size()) {
            MenuItem item = mToolbar.getMenu().getItem(i);
            if (item != null) {
                item.setVisible(isVisible);
            }
        }
    }

    @Override
    protected void onResume() {
        Logger.log(getClass().getSimpleName() + " = onResume");
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        ChatManager.getKefuHelper().refresh();

        ApplicationLLB.currentActivity = this;

        // Restores full opacity each time the screen comes back, undoing any alpha change made to
        // the toolbar background while it was shown.
        if (mToolbar != null)
        mToolbar.getBackground().setAlpha(255);

    }

    @Override
    protected void onPause() {
        Logger.log(getClass().getSimpleName() + " = onPause");
        super.onPause();
        // Uses the same simple class name as onPageStart in onResume, so analytics can pair the
        // start and end of the page.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(getClass().getSimpleName() + " = onDestroy");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        try {
            // Hides the first two items of menu_common by default; subclasses call setVisible to
            // show the ones they use. setVisible looks them up in mToolbar's menu, so nothing is
            // hidden when there is no toolbar.
            setVisible(0, false);
            setVisible(1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Skipped for child activities. It pushes the title that is already set, for example the
        // manifest label, into mToolbarTitle now that the layout exists.
        if (!super.isChild()) {
            onTitleChanged(getTitle(), getTitleColor());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // mToolbarTitle is null before the lookup in onCreate and in layouts without a toolbar, so
        // early title changes only reach the base class.
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }


    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        //通过反射让菜单item显示图标
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Matches only the simple class name. A missing method is printed and ignored, while
            // any other reflection failure is rethrown as a RuntimeException.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Must call setContentView; it runs inside onCreate, before views are bound.
     */
    protected abstract void loadViewLayout();

    /**
     * Runs at the end of onCreate, after the toolbar has been set up.
     */
    protected abstract void initialize();

    public void initHttpDialog() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.log(getClass().getSimpleName() + " = onNewIntent");
        super.onNewIntent(intent);
        ApplicationLLB.currentActivity = this;
        // getIntent() still returns the launching intent here, so isFromNotify is not re-read;
        // only the new intent's login flag is checked.
        if (intent != null && intent.getBooleanExtra(INTENT_EXTRA_FROM_LOGIN_SUCCESS, false)) {
            onLoginSuccess();
        }
    }

    /**
     * Overrides must call super so the BirthdayDialogHelper check still runs after login.
     */
    @CallSuper
    public void onLoginSuccess() {
        new BirthdayDialogHelper(this).checkAndShow();
    }

    //透明状态栏
    public Window window;

    /**
     * color_id is a color resource. Below KITKAT (API 19) this does nothing. It assigns the window
     * field that setTranslucentStatus reads, so setTranslucentStatus must not run before this
     * point.
     */
    protected void settingStatusBar(int color_id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window = getWindow();

            // Passing the same value as both flags and mask turns the translucent-status bit on;
            // the navigation bar is made translucent too, and setTranslucentStatus then sets the
            // status bit again through the window attributes.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            setTranslucentStatus(true);
            // The tint manager colors the area behind the now-translucent status bar with
            // color_id.
            SystemBarTintManager tintManager = new SystemBarTintManager(BaseActivity.this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color_id);//通知栏所需颜色
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        WindowManager.LayoutParams win = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (on) {
            win.flags |= bits;
        } else {
            win.flags &= ~bits;
        }
        window.setAttributes(win);
    }

    @Override
    public void onBackPressed() {
        // Back presses that come within 500 ms of the last accepted one are dropped, so a double
        // press does not finish two screens.
        if (!isWindowLocked()) {
            if (isFromNotify){
                startHomeActivity();
            }
            onBack();
        }
    }

    /**
     * The default just finishes. Subclasses override it to intercept both the hardware back key
     * and the toolbar navigation button.
     */
    protected void onBack() {
        finish();
    }

    /**
     * Worked trace: a press at 10000 ms with the last accepted one at 0 passes and stores 10000; a
     * press at 10300 (300 ms later) is locked and the stored time stays the same; a press at 10600
     * (600 ms later) passes again.
     */
    protected boolean isWindowLocked() {
        boolean locked = true;
        long current = SystemClock.elapsedRealtime();
        if (current - mLastOnclickTime > 500) {
            locked = false;
            mLastOnclickTime = current;
        }
        return locked;

    }

    /**
     * Passes the intent's extras bundle, which may be null when the intent carries none, to
     * ActivityLauncher.
     */
    protected String getIntentStringExtra() {
        return ActivityLauncher.getStringExtra(getIntent().getExtras());
    }

    protected Object getIntentExtra(Object clazz) {
        return ActivityLauncher.getExtra(getIntent().getExtras(), clazz);
    }

    /**
     * intent携带的extra数据格式不正确时调用此方法.
     */
    protected void onIntentExtraError() {
        // Tells the user that the extras were unusable, then closes the screen.
        MessageToast.showMessage(this, getString(R.string.common_intent_extra_error));
        finish();
    }

    @Override
    public Resources getResources() {
        // Each call resets the configuration of the returned Resources to Configuration defaults,
        // for example a fontScale of 1, so text sizes ignore the system font-scale setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 检查权限并请求权限
     *
     * @param requestCode    权限请求码
     * @param rationaleMsg   申请权限理由描述
     * @param deniedMsg      权限拒绝并选中不在询问后提示设置详情
     * @param permissionsArr 申请的权限信息
     */
    public void checkPermissions(final int requestCode, String rationaleMsg, final String deniedMsg, final String... permissionsArr) {
        // Created on the first call and kept. onRequestPermissionsResult forwards results only
        // once this exists.
        if (mPermissionUtils == null) {
            mPermissionUtils = new PermissionHelper(this);
        }
        // Each call replaces the callback, so only the latest request's requestCode, deniedMsg and
        // permissionsArr are used in the results.
        mPermissionUtils.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int code, List<String> perms) {
                // Success is reported only when the granted list matches the requested count; for
                // example, asking for two permissions and getting one reports nothing here.
                if (perms.size() == permissionsArr.length) {
                    onPermissionResult(true, code);
                }
            }

            @Override
            public void onPermissionsDenied(int code, List<String> perms) {
                // A denial is reported only for this call's requestCode; the settings dialog then
                // lists the denied permissions.
                if (code == requestCode) {
                    onPermissionResult(false, requestCode);
                    PermissionHelper.showSettingsDialog(BaseActivity.this, deniedMsg, perms);
                }
            }
        });
        mPermissionUtils.requestPermissions(requestCode, rationaleMsg, deniedMsg, permissionsArr);
    }

    /**
     * 权限请求结果回调 子类具体实现
     *
     * @param isOk        是否授予所有权限
     * @param requestCode 权限请求码
     */
    protected void onPermissionResult(boolean isOk, int requestCode){

    }

    /**
     * 权限处理结果 回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionHelper, which in turn fires the callback
        // installed by checkPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionUtils != null) {
            mPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
