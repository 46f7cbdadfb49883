/*
 * Shows a tabbed pager of three post lists for one channel: latest, elite and question. onAttach
 * reads the channel id from the arguments. createAdapterData then hands that id to each child
 * CommunityPostListFragment, which is why it relies on onAttach having run first. The latest child
 * is also kept in a field, so the host can force it to reload through refreshPostList. Selecting a
 * tab reports an analytics event through MobclickAgent.
 */
package com.calneto.linglingbang.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseViewPagerFragment;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailIndicatorFragment extends BaseViewPagerFragment<Fragment> {

    /**
     * Shared by all three child lists; stays null when the fragment was created without arguments.
     */
    private String channelId;
    /**
     * Set in createAdapterData; refreshPostList casts and dereferences it, so it must be called
     * only after the adapter data has been built.
     */
    Fragment latestFragment;

    public static Fragment newInstance(String channelId) {
        Fragment fragment = new CommunityDetailIndicatorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CommunityPostListFragment.CHANNEL_ID, channelId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            channelId = getArguments().getString(CommunityPostListFragment.CHANNEL_ID);
        }

    }

    /**
     * Reloads only the latest tab by calling its presenter's onRefresh; nothing happens if that
     * child has no presenter yet.
     */
    public void refreshPostList() {
        BaseListPresenter<PostCard> listPresenter = ((CommunityPostListFragment) latestFragment).getRefreshController();
        if (listPresenter != null) {
            listPresenter.onRefresh();
        }
    }

    /**
     * Each of the first three tab positions sends its own analytics event id when the page is
     * selected.
     */
    @Override public void onPageSelected(int position) {
        super.onPageSelected(position);
        String eventId = null;
        if (position == 0) {
            eventId = "55";
        } else if (position == 1) {
            eventId = "56";
        } else if (position == 2) {
            eventId = "57";
        }
        MobclickAgent.onEvent(getActivity(), eventId);
    }

    @Override public String[] getRadioButtonTextArray() {
        return getResources().getStringArray(R.array.community_array);
    }

    @Override public PagerAdapter createViewPagerAdapter(List<Fragment> mAdapterData) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, mAdapterData);
    }

    @Override public List<Fragment> createAdapterData() {
        List<Fragment> fragments = new ArrayList<>();
        // Insertion order sets the tab order: position 0 is latest, 1 is elite, 2 is question,
        // which is the order onPageSelected relies on.
        latestFragment = CommunityPostListFragment.newInstance(channelId, CommunityPostListFragment.TYPE_LATEST);
        fragments.add(latestFragment);
        fragments.add(CommunityPostListFragment.newInstance(channelId, CommunityPostListFragment.TYPE_ELITE));
        fragments.add(CommunityPostListFragment.newInstance(channelId, CommunityPostListFragment.TYPE_QUESTION));
        return fragments;
    }
}
