/*
 * Hosts the login screen as a view pager with radio-button tabs over three fragment pages, built
 * by createAdapterData and wrapped in a fragment pager adapter. Before the base onCreate runs, it
 * records the class name of the activity that is current at that moment. After a successful login,
 * finishToPrevious reads and clears that name to return there, or falls back to HomeActivity.
 * start relaunches the screen from a registration flow with a mobile number, which onNewIntent or
 * the password fragment's initViews copies into the phone field. The toolbar's right text item
 * starts RegisterNickActivity2.
 */
package com.calneto.linglingbang.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.model.user.User;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity2 extends BaseViewPagerActivity<Fragment> {

    /**
     * Holds the same list that createAdapterData returns; it is rebuilt each time that method
     * runs.
     */
    private ArrayList<Fragment> fragments;
    /**
     * The same string is declared in LoginWithPasswordFragment, so both values must stay equal or
     * the registration hand-off is not detected.
     */
    public static final String FROM_REGISTER_KEY = "LoginActivity.isFromRegister";
    /**
     * Kept so onNewIntent can reach the password page's phone field; it is null until
     * createAdapterData runs.
     */
    private LoginWithPasswordFragment passwordFragment;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login_view_pager);
    }

    @Override
    protected void setStatBarColor() {
        super.settingStatusBar(R.color.login_bg_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The class name is recorded before super.onCreate, and finishToPrevious later reopens it.
        // When currentActivity is null, any earlier stored value is left as it was.
        if (ApplicationLLB.currentActivity != null) {
            User.setLoginPreviousActivity(ApplicationLLB.currentActivity.getClass().getName());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Turns on the base menu's item at position 0; returning true lets the menu display.
        super.setVisible(0, true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the right text action is handled here; every other item goes to the base class and
        // its result is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_right_text:
                startActivity(new Intent(getApplicationContext(), RegisterNickActivity2.class));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // A limit of three keeps every one of the three pages alive when switching tabs, so the
        // password fragment's fields stay reachable from onNewIntent.
        this.getTabController().getViewPager().setOffscreenPageLimit(3);
        super.setToolbarBackground(R.color.transparent);
        super.setToolbarLeftIcon(R.drawable.close_icon);
    }

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> fragments) {
        // Pages are wrapped in list order, so tab index 0 is the password page.
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, fragments);
    }

    @Override
    public List<Fragment> createAdapterData() {
        // Order matters: the fragments must line up position by position with the three labels
        // from getRadioButtonTextArray.
        fragments = new ArrayList<Fragment>();
        passwordFragment = new LoginWithPasswordFragment();
        fragments.add(passwordFragment);
        fragments.add(new LoginWithPhoneFragment());
        fragments.add(new LoginWithPlayStarFragment());
        return fragments;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        // One label per fragment in createAdapterData, in the same order and the same count of
        // three.
        return new String[]{"密码登录", "快捷登录", "玩乐星球"};
    }

    @Override
    public int getRadioButtonResourceId(int position) {
        // Every tab uses the same button layout whatever its position.
        return R.layout.item_login_radio_button;
    }

    @Override
    public RadioTabPagerHelper<Fragment> createTabController() {
        // Tabs fill the parent's width; FILL_PARENT is the older name for MATCH_PARENT.
        return super.createTabController().setTabWidthMode(RadioGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * Marks the intent as coming from registration and carries the mobile number. With CLEAR_TOP
     * and no SINGLE_TOP, activities above an existing instance are finished, and under the
     * standard launch mode that instance is recreated, so the fragment's initViews reads the
     * extras. When the instance is reused instead, they arrive through onNewIntent.
     */
    public static void start(Context context, String mobile) {
        Intent intent = new Intent(context, LoginActivity2.class);
        //从注册页面登录
        intent.putExtra(FROM_REGISTER_KEY, true);
        // Same string as MOBILE_KEY in LoginWithPasswordFragment, which reads it back.
        intent.putExtra("LoginActivity.BUNDLE_MOBILE", mobile);
        //停止其他Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only reached when an existing instance is reused; when the activity is created fresh
        // with these extras, the fragment's initViews handles them instead.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            boolean fromRegister = bundle.getBoolean(FROM_REGISTER_KEY, false);
            if (fromRegister) {
                String mobile = bundle.getString("LoginActivity.BUNDLE_MOBILE");
                // Only an 11-character value is copied, matching the fragment's own check; for
                // example, a 10-digit value is ignored and the field keeps its text.
                if (mobile != null && mobile.length() == 11) {
                    // The fragment's views may not exist yet, so the field is written only once
                    // initViews has set it.
                    if (passwordFragment != null && passwordFragment.getPhoneEditText() != null) {
                        passwordFragment.getPhoneEditText().setText(mobile);
                    }
                }
            }
        }
    }

    /**
     * 跳转到登录之前所处的Activity
     */
    public static void finishToPrevious(Activity activity) {
        // The static flag on HomeActivity is cleared before navigating.
        HomeActivity.isConflict = false;

        Intent intent = new Intent();
        String previous = User.getLoginPreviousActivity();
        // A stored class name is used once and then cleared, so a later login without a new record
        // goes to HomeActivity.
        if (!TextUtils.isEmpty(previous)) {
            intent.setClassName(activity, previous);
            User.setLoginPreviousActivity(null);
        } else {
            intent.setClass(activity, HomeActivity.class);
        }
        // Lets the target screen tell that it was opened by a successful login.
        intent.putExtra("from_login_success", true);
        //启动已经存在的Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // The callers here pass the activity hosting the login fragments, so the login screen
        // closes after the target starts.
        activity.finish();
    }

}
