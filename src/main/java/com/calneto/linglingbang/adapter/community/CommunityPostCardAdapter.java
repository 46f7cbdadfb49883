/*
 * Lists community posts and picks, row by row, between a normal card and a top-or-notice card;
 * when showTopAndPublic is on, rows can also pin, unpin, mark as notice, unmark or delete posts in
 * place. getItemViewType maps each post's isTopOrPub flag to an ITEM_TYPE ordinal,
 * getItemLayoutRes and createViewHolderWithViewType turn that into a layout and a holder, and the
 * holders call back into the private move methods. Those methods keep flagged posts ahead of
 * unflagged ones: pinning or marking reinserts at index 0, and unpinning or unmarking reinserts at
 * the first unflagged position.
 */
package com.calneto.linglingbang.adapter.community;

import android.content.Context;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;

import java.util.List;

public class CommunityPostCardAdapter extends BaseListAdapter<PostCard> {

    /**
     * The ordinals, 0 for top-or-notice and 1 for normal, are the view type ints the list uses.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_TopAndPublic, ITEM_TYPE_Normal
    }

    /**
     * False with the two-argument constructor, which makes every row a plain card with no actions
     * wired.
     */
    private boolean showTopAndPublic;

    public CommunityPostCardAdapter(Context mContext, List<PostCard> mData) {
        super(mContext, mData);
    }

    public CommunityPostCardAdapter(Context mContext, List<PostCard> mData, boolean showTopAndPublic) {
        super(mContext, mData);
        this.showTopAndPublic = showTopAndPublic;
    }

    /**
     * With showTopAndPublic off, both types fall to the last branch and get a PostListViewHolder
     * with no listener, so top, notice and delete requests from the card are dropped.
     */
    @Override
    protected BaseViewHolder<PostCard> createViewHolderWithViewType(View view, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_TYPE_Normal.ordinal() && showTopAndPublic) {
            PostListViewHolder normalViewHolder = new PostListViewHolder(view, mContext);
            normalViewHolder.setListener(new PostListViewHolder.PostActionListener() {
                @Override
                public void pinToTop(PostCard postCard) {
                    moveToTop(postCard);
                }

                @Override
                public void markPublic(PostCard card) {
                    moveToPublic(card);
                }

                @Override
                public void removeCard(PostCard card) {
                    CommunityPostCardAdapter.this.removeCard(card);
                }
            });
            return normalViewHolder;
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TopAndPublic.ordinal()
                && showTopAndPublic) {
            PublicAndTopViewHolder topViewHolder = new PublicAndTopViewHolder(view, mContext);
            topViewHolder.setListener(new PublicAndTopViewHolder.PostChangeListener() {
                @Override
                public void onPostUntopped(PostCard postCard) {
                    unpinTop(postCard);
                }

                @Override
                public void onPostUnpublished(PostCard postCard) {
                    unpinPublic(postCard);
                }

                @Override
                public void onPostDeleted(PostCard card) {
                    CommunityPostCardAdapter.this.removeCard(card);
                }
            });
            return topViewHolder;
        } else {
            return new PostListViewHolder(view, mContext);
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(View view) {
        return null;
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        // Example: a flagged post has type 0 and gets item_community_notice with showTopAndPublic
        // on, but community_card_item with it off.
        if (viewType == ITEM_TYPE.ITEM_TYPE_Normal.ordinal() && showTopAndPublic) {
            return R.layout.community_card_item;
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TopAndPublic.ordinal() && showTopAndPublic) {
            return R.layout.item_community_notice;
        } else {
            return R.layout.community_card_item;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Indexes mData directly, so a position outside the list throws.
        return mData.get(position).isTopOrPub() ? ITEM_TYPE.ITEM_TYPE_TopAndPublic.ordinal()
                : ITEM_TYPE.ITEM_TYPE_Normal.ordinal();
    }

    private void moveToTop(PostCard postCard) {
        // Taken out first and reinserted at index 0, so the pinned post heads the list above other
        // flagged posts; the notice flag is cleared, so a post is never marked both ways at once.
        removeListItem(postCard);

        postCard.setIsTop(1);
        postCard.setIsPublic(0);
        postCard.setTopOrPub(true);

        addItem(postCard, 0);
    }

    private void unpinTop(PostCard postCard) {
        removeListItem(postCard);

        postCard.setIsTop(0);
        postCard.setIsPublic(0);
        postCard.setTopOrPub(false);

        // Example after removal: [top, notice, normal, normal] stops at i=2 and inserts there,
        // ahead of the unflagged posts; [top, notice] has no unflagged post, so the last pass sets
        // 2 and the card is appended; an empty list skips the loop and uses 0.
        int addIndex = 0;// 找到未置顶的最顶部
        for (int i = 0; i < mData.size(); i++) {
            if (!mData.get(i).isTopOrPub()) {
                addIndex = i;
                break;
            }

            if (i == mData.size() - 1) {
                addIndex = mData.size();
            }
        }

        addItem(postCard, addIndex);
    }

    private void moveToPublic(PostCard postCard) {
        // Same as moveToTop, but sets the notice flag and clears the top flag.
        removeListItem(postCard);

        postCard.setIsPublic(1);
        postCard.setIsTop(0);
        postCard.setTopOrPub(true);

        addItem(postCard, 0);
    }

    private void unpinPublic(PostCard postCard) {
        removeListItem(postCard);

        postCard.setIsPublic(0);
        postCard.setIsTop(0);
        postCard.setTopOrPub(false);

        // Same search as in unpinTop.
        int addIndex = 0;// 找到未置顶的最顶部
        for (int i = 0; i < mData.size(); i++) {
            if (!mData.get(i).isTopOrPub()) {
                addIndex = i;
                break;
            }

            if (i == mData.size() - 1) {
                addIndex = mData.size();
            }
        }

        addItem(postCard, addIndex);
    }

    /**
     * Delete requests from either holder only drop the card from the list here.
     */
    private void removeCard(PostCard postCard) {
        removeListItem(postCard);
    }


}
