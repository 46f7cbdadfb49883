/*
 * Lists post cards in a single layout, each row wrapping a CommunityCardView. BaseListAdapter
 * inflates community_card_item and hands it to ViewHolder, whose bindTo pushes the PostCard into
 * the card and wires the card's callbacks. Only reply and content taps act here: both open the
 * post's detail page by its id, while follow, delete, top and notice callbacks do nothing.
 */
package com.calneto.linglingbang.adapter.community;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.CommunityCardView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;

import java.util.List;

public class CommunityLatestPostAdapter extends BaseListAdapter<PostCard> {

    /**
     * The list is raw-typed, so the compiler does not check that it holds PostCard items.
     */
    public CommunityLatestPostAdapter(Context mContext, List data) {
        super(mContext, data);
    }

    @Override
    protected BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Every view type gets the same layout.
     */
    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.community_card_item;
    }

    class ViewHolder extends BaseViewHolder<PostCard> {

        @InjectView(R.id.card_view)
        CommunityCardView card_view;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);
            ButterKnife.inject(this, view);
        }

        @Override
        public void bindTo(PostCard object, int position) {
            bindCard(object, position);
        }

        public void bindCard(PostCard postCard, int position) {
            super.bindTo(postCard, position);
            if (postCard != null) {
                // This list turns the card's finding mode on, where PostListViewHolder turns it
                // off.
                card_view.setIsFinding(true);
                // Hiding then showing leaves the card visible, whatever visibility the recycled
                // view last had.
                card_view.setVisibility(View.GONE);
                card_view.setVisibility(View.VISIBLE);

                card_view.setObject(postCard);
            }

            // The callbacks are set even for a null item, and each one acts on the card it is
            // handed rather than the bound one.
            card_view.setICallbackListener(new CommunityCardView.PostCardListener() {
                @Override
                public void onFollowClick(PostCard postCard) {

                }

                @Override
                public void onReplyClick(PostCard postCard) {
                    PageNavigator.openPostDetail(CommunityLatestPostAdapter.this.mContext, postCard.getPostId());
                }

                @Override
                public void onContentClick(PostCard postCard) {
                    PageNavigator.openPostDetail(CommunityLatestPostAdapter.this.mContext, postCard.getPostId());
                }

                // Delete, top and notice actions from the card have no effect in this list.
                @Override
                public void delete(PostCard card) {

                }

                @Override
                public void onTopped(PostCard card) {

                }

                @Override
                public void onUntopped(PostCard card) {

                }

                @Override
                public void onNoticed(PostCard card) {

                }

                @Override
                public void onNoticeCancelled(PostCard card) {

                }
            });
        }
    }
}
