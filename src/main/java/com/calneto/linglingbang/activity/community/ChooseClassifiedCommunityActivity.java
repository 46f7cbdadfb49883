/*
 * Classified community list whose only change is its adapter: a CommunityAdapter over the same
 * channels, created with its two flags set to false and true.
 */
package com.calneto.linglingbang.activity.community;

import android.support.v7.widget.RecyclerView;

import com.calneto.linglingbang.model.channel.Channel;

import java.util.List;

public class ChooseClassifiedCommunityActivity extends ClassifiedCommunityListActivity {

    @Override
    public RecyclerView.Adapter createAdapter(List<Channel> mData) {
        return new BaseCommunityListActivity.CommunityAdapter(this, mData, false, true);
    }

}
