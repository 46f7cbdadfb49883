/*
 * Builds the community screen as a three-page tab pager holding the latest-post feed, a tab
 * fragment and the car club list. The base pager fragment gets its pages from createAdapterData
 * and its tab labels from a string array. The order of that list fixes each tab's position:
 * onPageSelected indexes it directly, and selectCarClubTab relies on index 2. Page switches notify
 * the new page that it is visible and record an analytics event. Hiding this fragment starts or
 * stops the banner on the latest-post page.
 */
package com.calneto.linglingbang.activity.community;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.calneto.linglingbang.activity.basic.BaseViewPagerFragment;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.activity.club.list.CarClubListFragment;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseViewPagerFragment<Fragment> {

    /**
     * Kept so that onHiddenChanged can start or stop its banner; it stays null until
     * createAdapterData has run.
     */
    CommunityLatestPostFragment latestPostFragment;
    Fragment tabFragment;

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> data) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, data);
    }

    /**
     * The same list is handed to the pager adapter, so its index equals the pager position.
     */
    private ArrayList<Fragment> fragments;

    @Override
    public List<Fragment> createAdapterData() {
        // Pages are 0 latest posts, 1 the tab fragment and 2 the car club list. selectCarClubTab
        // and the event switch in onPageSelected depend on this order.
        fragments = new ArrayList<>();
        latestPostFragment = new CommunityLatestPostFragment();
        fragments.add(latestPostFragment);
        tabFragment = new CommunityTabFragment();
        fragments.add(tabFragment);
        fragments.add(new CarClubListFragment());
        return fragments;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_community;
    }

    @Override
    public int getRadioButtonResourceId(int position) {
        // Every tab uses the same radio button layout, whatever its position.
        return R.layout.item_radio_button_community;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The post button opens the same chooser as openPostEditor.
        mRootView.findViewById(R.id.ll_do_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostEditor();
            }
        });
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return getResources().getStringArray(R.array.title_community_array);
    }

    @Override
    public RadioTabPagerHelper<Fragment> createViewPagerTabController() {
        // Converts 40 dp to pixels for the tab width.
        return super.createViewPagerTabController().setTabWidthMode(DisplayUtil.dp2px(getContext(), 40.0F));
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The position comes from the pager and indexes fragments directly.
        Fragment fragment = fragments.get(position);
        // Tells the page that just came into view that it is no longer hidden. Pages that are not
        // BaseFragment get no such notice.
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onHiddenChanged(false);
        }
        // Records a different analytics event key for each tab position.
        switch (position) {
            case 0:
                MobclickAgent.onEvent(getActivity(), "16");
                break;
            case 1:
                MobclickAgent.onEvent(getActivity(), "15");
                break;
            case 2:
                MobclickAgent.onEvent(getActivity(), "clubList");
                break;
            case 3:
                MobclickAgent.onEvent(getActivity(), "clubList");
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Null before the pager data exists, so hiding the fragment earlier has no banner to stop.
        if (latestPostFragment != null) {
            latestPostFragment.setBannerActive(!hidden);
        }
    }

    public void openPostEditor() {
        MobclickAgent.onEvent(getActivity(), "86");
        // Records an event, then opens the event choice dialog with two fixed codes and no further
        // argument.
        PageNavigator.showEventChoiceDialog(getActivity(), "45", "46", null);
    }

    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        return fragment;
    }

    public void selectCarClubTab() {
        // Does nothing until the tab controller and its pager exist. Index 2 is the car club page.
        if (getViewPagerTabController() != null && getViewPagerTabController().getViewPager() != null) {
            getViewPagerTabController().getViewPager().setCurrentItem(2);
        }
    }
}
