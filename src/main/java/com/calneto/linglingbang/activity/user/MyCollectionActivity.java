/*
 * Shows the user's collections as two pages under radio tabs. Page 0 is a type 1
 * MyCollectionFragment under the first tab text, and page 1 is a type 2 fragment under the second.
 * The fragment list and the text array are paired by index, so their orders must match.
 */
package com.calneto.linglingbang.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseViewPagerActivity<Fragment> {

    public MyCollectionActivity() {
        super();
    }

    @Override
    protected void loadViewLayout() {
        // Reuses the activity_hot_questions layout for this screen.
        setContentView(R.layout.activity_hot_questions);
    }


    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> data) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, data);
    }

    @Override
    public List<Fragment> createAdapterData() {
        List<Fragment> adapterData = new ArrayList<>();
        // Type 1 lists collected posts and type 2 lists the buy-car collection; the fragment
        // branches on the value 2.
        Fragment useful = MyCollectionFragment.newInstance(1);
        Fragment used = MyCollectionFragment.newInstance(2);
        adapterData.add(useful);
        adapterData.add(used);
        return adapterData;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        String[] radioText = {"收藏的帖子", "提车作业贴"};
        return radioText;
    }

    @Override
    public RadioTabPagerHelper<Fragment> createTabController() {
        // Keeps the base tab controller and passes 20 dp, converted to pixels for this screen, as
        // the tab width setting.
        return super.createTabController()
                .setTabWidthMode(DisplayUtil.dpToPx(this, 20));
    }
}
