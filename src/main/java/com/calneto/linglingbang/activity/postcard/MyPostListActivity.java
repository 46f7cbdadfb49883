/*
 * Shows the user's own posts in two pager tabs, ordinary posts and TYPE_HOMEWORK posts, each a
 * MyPostListFragment created with its type constant. The tab labels come in the same order as the
 * fragments. The tab controller from the base class is given a tab width setting of 20 dp
 * converted to pixels.
 */
package com.calneto.linglingbang.activity.postcard;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPostListActivity extends BaseViewPagerActivity<Fragment> {
    /**
     * Passed to MyPostListFragment, which requests the buy-car list for TYPE_HOMEWORK and the
     * general list otherwise.
     */
    public final static int TYPE_POSTS = 1;
    public final static int TYPE_HOMEWORK = 2;

    @Override
    protected void initialize() {
        super.initialize();

        setLeftTitle(getString(R.string.my_post_title));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hot_questions);
    }

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> fragmentList) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, fragmentList);
    }

    @Override
    public List<Fragment> createAdapterData() {
        List<Fragment> l = new ArrayList<>();
        l.add(MyPostListFragment.newInstance(TYPE_POSTS));
        l.add(MyPostListFragment.newInstance(TYPE_HOMEWORK));

        return l;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return new String[]{"发布的帖子", "提车作业贴"};
    }

    @Override
    public RadioTabPagerHelper<Fragment> createTabController() {
        return super.createTabController().setTabWidthMode(DisplayUtil.dp2px(this, 20.0F));
    }
}
