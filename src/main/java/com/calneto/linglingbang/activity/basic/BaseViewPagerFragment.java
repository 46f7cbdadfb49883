/*
 * Fragment form of the radio-tab pager. initViews runs once, on the first inflation, and creates a
 * RadioTabPagerHelper from the radio_group, iv_line and viewpager in mRootView. It then calls
 * setup, with the fragment as the ViewPagerTabHost.
 */
package com.calneto.linglingbang.activity.basic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.calneto.linglingbang.R;

/**
 * 可滑动效果标签
 */
public abstract class BaseViewPagerFragment<T> extends BaseFragment implements ViewPagerTabHost<T> {

    private RadioTabPagerHelper<T> mViewPagerTabController;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base_view_pager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getViewPagerTabController returns null until this line runs.
        mViewPagerTabController = createViewPagerTabController();
        mViewPagerTabController.setup();
    }

    /**
     * When called from initViews, mRootView is already inflated, so the lookups search the
     * fragment's own layout.
     */
    public RadioTabPagerHelper<T> createViewPagerTabController(){
        return createViewPagerTabController(
                (RadioGroup) mRootView.findViewById(R.id.radio_group),
                mRootView.findViewById(R.id.iv_line),
                (ViewPager) mRootView.findViewById(R.id.viewpager)
        );
    }

    public RadioTabPagerHelper<T> createViewPagerTabController(RadioGroup radioGroup, View indicatorLine, ViewPager viewPager){
        return new RadioTabPagerHelper<T>(this, radioGroup, indicatorLine, viewPager);
    }

    public RadioTabPagerHelper<T> getViewPagerTabController(){
        return mViewPagerTabController;
    }

    @Override
    public int getRadioButtonResourceId(int index) {
        return 0;
    }

    @Override
    public void onPageSelected(int position) {

    }
}
