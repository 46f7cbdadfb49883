/*
 * Supplies a list adapter for PostCard items in which each row inflates user_post_list_item and is
 * bound by a PostListTimeLineViewHolder sharing the adapter's list and context.
 */
package com.calneto.linglingbang.adapter.postCard;

import android.content.Context;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;

import java.util.List;

public class PostCardAdapter extends BaseListAdapter<PostCard> {
    public PostCardAdapter(Context context, List<PostCard> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder<PostCard> createViewHolder(View itemView) {
        // Passing mData lets the holder read the previous card when deciding whether to show a
        // date header.
        return new PostListTimeLineViewHolder(mData, itemView, mContext);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return  R.layout.user_post_list_item;
    }
}
