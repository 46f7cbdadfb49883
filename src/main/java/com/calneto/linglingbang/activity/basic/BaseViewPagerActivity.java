/*
 * Activity base for radio-button tabs over a ViewPager. It supplies activity_base_view_pager, and
 * in initialize, at the end of BaseActivity.onCreate, it may hide the toolbar. It then builds a
 * RadioTabPagerHelper from the layout's radio_group, iv_line and viewpager and calls setup,
 * passing the activity itself as the ViewPagerTabHost.
 */
package com.calneto.linglingbang.activity.basic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.calneto.linglingbang.R;

public abstract class BaseViewPagerActivity<T> extends BaseActivity implements ViewPagerTabHost<T> {

    private RadioTabPagerHelper<T> tabController;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_base_view_pager);
    }

    @Override
    protected void initialize() {
        if (mToolbar != null) {
            mToolbar.setVisibility(shouldShowToolbar() ? View.VISIBLE : View.GONE);
        }
        // getTabController returns null until this line runs.
        tabController = createTabController();
        tabController.setup();
    }

    /**
     * Either overload can be overridden: this one to pick other views, the three-argument one to
     * build a different helper.
     */
    public RadioTabPagerHelper<T> createTabController() {
        return createTabController(
                (RadioGroup) findViewById(R.id.radio_group),
                findViewById(R.id.iv_line),
                (ViewPager) findViewById(R.id.viewpager)
        );
    }

    public RadioTabPagerHelper<T> createTabController(RadioGroup radioGroup, View indicatorLine, ViewPager viewPager) {
        return new RadioTabPagerHelper<T>(this, radioGroup, indicatorLine, viewPager);
    }

    public RadioTabPagerHelper<T> getTabController() {
        return tabController;
    }

    @Override
    public int getRadioButtonResourceId(int index) {
        return 0;
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Return false to set the toolbar to GONE so it takes no space.
     */
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
