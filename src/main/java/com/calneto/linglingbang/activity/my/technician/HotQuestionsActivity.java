/*
 * Shows a two-page tabbed view of question posts. The base view-pager activity asks this class for
 * its layout, its fragment list, a pager adapter over that list and the tab labels, and this class
 * supplies each one. Both fragments get arguments with sort_type set to 1, so both list pages load
 * in that sort order.
 */
package com.calneto.linglingbang.activity.my.technician;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.activity.fragment.homePage.AskTechnicianPostListFragment;
import com.calneto.linglingbang.activity.fragment.homePage.QuestionPostListFragment;

import java.util.ArrayList;
import java.util.List;

public class HotQuestionsActivity extends BaseViewPagerActivity<Fragment> {

    @Override
    protected void initialize() {
        super.initialize();
        setLeftTitle(getString(R.string.hot_questions));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hot_questions);
    }

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> list) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, list);
    }

    @Override
    public List<Fragment> createAdapterData() {
        List<Fragment> list = new ArrayList<>();
        list.add(new AskTechnicianPostListFragment());
        list.add(new QuestionPostListFragment());

        // A single Bundle is passed to both fragments, so each one gets sort_type 1 from the same
        // arguments object.
        Bundle bundle = new Bundle();
        bundle.putInt("sort_type", 1);
        for (Fragment fragment : list) {
            fragment.setArguments(bundle);
        }
        return list;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return getResources().getStringArray(R.array.title_question_answering_array);
    }
}
