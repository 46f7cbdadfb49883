/*
 * Shows community posts as pager tabs of list fragments, one per community type; a logged-in user
 * gets an extra first tab of type -1, and the tab titles come from a logged-in or a logged-out
 * string array. createAdapterData builds the fragment list that the pager adapter reads by
 * position, and the broadcast receiver, refreshChildLists and onPageSelected share that same list.
 * A local broadcast on the user-change action lets the receiver add or remove the first tab and
 * refresh the other lists. Page selections are reported as analytics events keyed by community
 * type.
 */
package com.calneto.linglingbang.activity.community;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.activity.basic.BaseViewPagerFragment;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.app.receiver.UserStatusChangeReceiver;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommunityTabFragment extends BaseViewPagerFragment<Fragment> {

    /**
     * Pages in tab order: three entries with a login and two without. Both receiver callbacks use
     * its size to tell which layout is showing.
     */
    private ArrayList<Fragment> fragments;
    private LocalBroadcastManager localBroadcastManager;
    private final IntentFilter userChangeFilter = new IntentFilter("com.android.linglingbang.changeUser");
    private final BroadcastReceiver userChangeReceiver = new UserStatusChangeReceiver() {

        @Override
        public void onSwitch() {
            super.onSwitch();
            // Three pages means the logged-in tab is present, so the lists after it are refreshed
            // and tab 0 is removed through the tab controller.
            if (fragments.size() == 3) {
                refreshChildLists();
                getViewPagerTabController().removeTab(0);
            }
        }

        @Override
        protected void onLogout() {
            super.onLogout();

            // The first-tab page is inserted only when a login is present and fewer than three
            // pages exist, so a repeated broadcast cannot add it twice. The titles are reset to
            // the logged-in array so that their count matches the list again.
            if (User.shareInstance().hasLogin() && fragments != null && fragments.size() < 3) {

                fragments.add(0, CommunityListByTypeFragment.newInstance(-1));
                getViewPagerTabController().setTitles(getResources().getStringArray(R.array.community_type_login));
                getViewPagerTabController().refresh();
                refreshChildLists();
            }

        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(userChangeReceiver, userChangeFilter);
    }

    @Override
    public PagerAdapter createViewPagerAdapter(final List<Fragment> data) {
        return new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return data.get(position);
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager recreate every page on refresh. This
                // keeps the pages in step after the list gains or loses its first entry and every
                // later position shifts by one.
                return PagerAdapter.POSITION_NONE;
            }
        };
    }

    @Override
    public List<Fragment> createAdapterData() {
        fragments = new ArrayList<>();

        if (User.shareInstance().hasLogin())
            fragments.add(CommunityListByTypeFragment.newInstance(-1));
        fragments.add(CommunityListByTypeFragment.newInstance(1));
        fragments.add(CommunityListByTypeFragment.newInstance(2));

        return fragments;
    }

    @Override
    public int getRadioButtonResourceId(int index) {
        return R.layout.item_radio_button_community;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return !User.shareInstance().hasLogin() ? getResources().getStringArray(R.array.community_type_no_login) :
                getResources().getStringArray(R.array.community_type_login);
    }

    @Override
    public RadioTabPagerHelper<Fragment> createViewPagerTabController() {
        return super.createViewPagerTabController().setTabWidthMode(DisplayUtil.dpToPx(getContext(), 60));
    }

    private void refreshChildLists() {
        if (fragments == null) return;
        // Indices 1 and 2 are refreshed. With three pages these are the type 1 and type 2 lists;
        // with two pages only index 1 passes the size check, because 2 < 2 fails.
        for (int i = 1; i <= 2; i++) {
            if (i < fragments.size()) {
                Fragment listFragment = fragments.get(i);
                if (listFragment != null && listFragment instanceof BaseRecyclerViewRefreshFragment) {
                    BaseListPresenter presenter = ((BaseRecyclerViewRefreshFragment) listFragment).getRefreshController();
                    if (presenter != null)
                        presenter.onRefresh();
                }
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unregistering first leaves a single registration of the receiver, so each broadcast is
        // handled once. This needs initViews to have set localBroadcastManager already.
        localBroadcastManager.unregisterReceiver(userChangeReceiver);
        localBroadcastManager.registerReceiver(userChangeReceiver, userChangeFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localBroadcastManager.unregisterReceiver(userChangeReceiver);
    }


    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Maps the pager position to the community type, so the event name stays the same with or
        // without the first tab. Logged out, position 0 gives communityList_1; logged in, position
        // 0 gives communityList_0 and position 1 gives communityList_1.
        int index = 1;

        if(fragments != null && fragments.size()> 2){
            if (position == 0) {
                index = 0;
            } else if (position == 1) {
                index = 1;
            } else {
                index = 2;
            }
        }else {
            if(position == 0){
                index = 1;
            }else {
                index = 2;
            }

        }

        MobclickAgent.onEvent(getActivity(), "communityList_"+index);
    }
}
