/*
 * Reuses the joined-community list as a picker: initialize shows the string extra, which
 * ChooseCommunityActivity sets to the joined-community title, as the left title, and rows use
 * CommunityAdapter with the flags false and true.
 */
package com.calneto.linglingbang.activity.community;

import android.support.v7.widget.RecyclerView;

import com.calneto.linglingbang.model.channel.Channel;

import java.util.List;

/**
 * 选择所加入的我的社区
 * 选择所在的社区
 */
public class ChooseMyJoinedCommunityActivity extends MyJoinedCommunityListActivity {

    @Override
    protected void initialize() {
        super.initialize();
        setLeftTitle(getIntentStringExtra());
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<Channel> items) {
        return new BaseCommunityListActivity.CommunityAdapter(this, items, false, true);
    }
}
