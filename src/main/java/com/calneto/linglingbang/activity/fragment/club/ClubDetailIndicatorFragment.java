/*
 * Hosts a club's home screen as a two-tab pager. Tab 0 is the channel's post list, requested as
 * "latest", and tab 1 is its activity list; both are built from the channel id taken from the
 * arguments in onAttach. The post button shows only while the first tab is selected, and tapping
 * it opens the community post page for this channel after a login check. refreshPosts lets other
 * code reload the post list through its refresh controller once the pages exist.
 */
package com.calneto.linglingbang.activity.fragment.club;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseViewPagerFragment;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.activity.fragment.CommunityPostListFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 车会首页
 */

public class ClubDetailIndicatorFragment extends BaseViewPagerFragment<Fragment> {
    /**
     * Argument key shared by newInstance and onAttach.
     */
    public static final String CHANNEL_ID = "channelId";

    @InjectView(R.id.btn_do_post)
    Button mBtnDoPost;
    private String channelId;

    public static Fragment newInstance(String param1) {
        Fragment fragment = new ClubDetailIndicatorFragment();
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_club_detail_indicator;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            channelId = getArguments().getString(CHANNEL_ID);
        }
    }

    /**
     * Set in createAdapterData and kept so refreshPosts can reach the post list; null until the
     * pager's pages are created.
     */
    Fragment communityFragment;

    public void refreshPosts() {
        // The instanceof test also rejects null, so this does nothing before the pages exist.
        if (communityFragment != null && communityFragment instanceof CommunityPostListFragment) {
            BaseListPresenter<PostCard> controller = ((CommunityPostListFragment) communityFragment).getRefreshController();
            // The post list may not have a controller yet, in which case no refresh happens.
            if (controller != null) {
                controller.onRefresh();
            }

        }
    }

    @OnClick(R.id.btn_do_post)
    protected void onDoPostClick(View v) {
        // The tap is recorded with the analytics SDK before the login check, so it is counted even
        // when the user is not logged in.
        MobclickAgent.onEvent(getActivity(), "325");
        if (AppCommonUtil.checkLogin(getActivity())) {
            // Reached only when checkLogin returns true; otherwise the user stays on this screen.
            PageNavigator.openCommunityPost(getActivity(), 0, channelId, 2);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Positions other than 0 and 1 leave the button's visibility unchanged.
        if (position == 0) {
            mBtnDoPost.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            mBtnDoPost.setVisibility(View.GONE);
        }
    }

    @Override
    public String[] getRadioButtonTextArray() {
        return getResources().getStringArray(R.array.club_fragment_array);
    }

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> dataList) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, dataList);
    }

    @Override
    public List<Fragment> createAdapterData() {
        // The insertion order fixes the tab positions: index 0 is the post list and index 1 the
        // activity list, matching onPageSelected and the order of the radio button labels.
        List<Fragment> fragments = new ArrayList<>();
        communityFragment = CommunityPostListFragment.newInstance(channelId, "latest");
        fragments.add(communityFragment);
        fragments.add(ClubActivityListFragment.newInstance(channelId));
        return fragments;
    }

}
