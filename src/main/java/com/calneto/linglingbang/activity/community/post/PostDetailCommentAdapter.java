/*
 * Feeds a post's detail list: position 0 is always shown as a web header carrying the post body,
 * and every later position as a comment row. getItemViewType picks type 0 or 1, getItemLayoutRes
 * maps that type to a layout, and createViewHolderWithViewType builds the matching holder, handing
 * the post id on to the header.
 */
package com.calneto.linglingbang.activity.community.post;

import android.content.Context;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.Comment;

import java.util.List;

class PostDetailCommentAdapter
        extends BaseListAdapter<Comment> {
    /**
     * Held only so the header holder can pass this post's id into its web page.
     */
    private long postId;

    public PostDetailCommentAdapter(Context context,
                                    List<Comment> objects,
                                    long postId) {
        super(context, objects);
        this.postId = postId;
    }

    @Override
    protected BaseViewHolder<Comment> createViewHolder(View itemView) {
        return null;
    }

    @Override
    protected BaseViewHolder<Comment> createViewHolderWithViewType(View view,
                                                                   int viewType) {
        if (viewType == 0) {
            return new PostDetailWebHeaderViewHolder(view, postId);
        } else {
            // Comment holders receive the adapter itself as well as their view.
            return new PostDetailCommentViewHolder(this, view);
        }
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return viewType == 0
                ? R.layout.item_post_detail_web_header : R.layout.item_comment;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
