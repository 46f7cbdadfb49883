/*
 * Lists channels from a List<Channel> in the car club row layout, binding each row through
 * ChannelViewHolder. Its default click listener opens the tapped channel's community page when the
 * position and channel id are valid.
 */
package com.calneto.linglingbang.activity.club.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.channel.Channel;

import java.util.List;

/**
 * 车会adapter
 */
public class ChannelAdapter extends BaseListAdapter<Channel> {
    public ChannelAdapter(Context context, List<Channel> channels) {
        super(context, channels);
    }

    @Override
    protected BaseViewHolder<Channel> createViewHolder(View itemView) {
        return new ChannelViewHolder(itemView);
    }

    @Override
    protected BaseViewHolder.OnItemClickListener getDefaultOnItemClickListener() {
        return new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Reads the adapter's current data at tap time, so the position is checked against
                // the list as it stands then.
                openChannel(mContext, mData, position);
            }
        };
    }

    /**
     * Returns quietly for a null list, an index outside 0 to size−1, a null channel or an empty
     * channel id. Only a usable id opens the page.
     */
    protected void openChannel(Context context, List<Channel> channels, int position) {
        if(channels == null || position <= -1 || position >= channels.size()) {
            return;
        }
        Channel channel = channels.get(position);
        if(channel == null) {
            return;
        }
        String id = channel.getChannelId();
        if(TextUtils.isEmpty(id)) {
            return;
        }
        PageNavigator.openCommunityChannel(context, id);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.item_car_club;
    }
}
