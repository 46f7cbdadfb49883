/*
 * Two-tab pager fragment for one live session. onAttach reads the Param supplied by newInstance
 * and maps its type onto a live or playback mode. createAdapterData then builds a chat page set up
 * for that mode and an info page from the same Param's introduction. It also hands the chat page
 * to the host WatchActivity2 as its detail view, so this fragment must sit in that activity.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseViewPagerFragment;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.activity.pelvador.Param;
import com.calneto.linglingbang.activity.pelvador.chat.ChatFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailFragment extends BaseViewPagerFragment<Fragment> {
    private Param mParam;

    /**
     * Internal mode values kept in mLiveType, separate from the 1/2 codes used by Param.type and
     * by ChatFragment.
     */
    public static final int LIVE_TYPE_LIVE = 0;
    public static final int LIVE_TYPE_PLAY_BACK = 1;

    @Override
    public String[] getRadioButtonTextArray() {
        return getResources().getStringArray(R.array.live_tab_type);
    }

    public static Fragment newInstance(Param param) {
        Fragment fragment = new LiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", param);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> adapterDatas) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, adapterDatas);
    }

    /**
     * Stays 0, which is LIVE_TYPE_LIVE, when no arguments were set.
     */
    private int mLiveType;

    @Override
    public List<Fragment> createAdapterData() {
        List<Fragment> fragments = new ArrayList<>();
        //1  表示直播,        2:表示回放
        ChatFragment chatFragment = ChatFragment.newInstance(mLiveType == LIVE_TYPE_LIVE ? 1 : 2, false);
        fragments.add(chatFragment);
        ((WatchActivity2) getActivity()).setDetailView(chatFragment);

        fragments.add(LiveInfoFragment.newInstance(mParam.introduction));
        return fragments;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            mParam = (Param) getArguments().getSerializable("param");
            // param.type 1 is a live, 2 a playback
            mLiveType = mParam.type == 1 ? LIVE_TYPE_LIVE : LIVE_TYPE_PLAY_BACK;
        }
    }
}
