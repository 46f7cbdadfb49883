/*
 * Two-tab pager screen listing the user's own questions. createAdapterData supplies the
 * technician-question fragment and then the driver-question fragment, the tab labels come from a
 * string array resource, and RadioTabPagerHelper builds the fragment pager adapter. initialize
 * runs the base setup before setting the left title.
 */
package com.calneto.linglingbang.activity.my.question;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>我的提问界面</p>
 */

public class MyQuestionActivity extends BaseViewPagerActivity<Fragment> {

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> adapterData) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, adapterData);
    }

    @Override
    public List<Fragment> createAdapterData() {
        // Fragment order pairs with the label array by index: 0 is technician questions, 1 is
        // driver questions.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MyQuestionAskTechnicianFragment());
        fragmentList.add(new MyQuestionAskSophisticatedDriverFragment());
        return fragmentList;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return getResources().getStringArray(R.array.title_my_question_array);
    }

    @Override
    protected void initialize() {
        super.initialize();
        setLeftTitle(getString(R.string.title_my_question));
    }
}
