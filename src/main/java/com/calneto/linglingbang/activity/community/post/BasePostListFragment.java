/*
 * Provides a refreshable fragment base for post lists and the post card adapter that other post
 * list screens reuse. The adapter inflates a community card for each row and passes its finding
 * and technician flags to the card view when each holder is created. Tapping a row, a card's
 * content or its reply area opens that post's detail page by post id. Binding casts each item to
 * PostCard and hands it to the card view.
 */
package com.calneto.linglingbang.activity.community.post;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.CommunityCardView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;

import java.util.List;

public abstract class BasePostListFragment extends BaseRecyclerViewRefreshFragment<PostCard> {

    @Override
    public RecyclerView.Adapter createAdapter(List<PostCard> beans) {
        // Subclasses get the adapter with both flags false. They still have to supply their own
        // list request.
        return new PostListAdapter(getActivity(), beans);
    }

    /**
     * The finding and technician flags are set only by the constructors and default to false. Each
     * holder reads them once, when it is created.
     */
    public static class PostListAdapter extends BaseListAdapter<PostCard> {
        /**
         * Passed to every card through setIsFinding.
         */
        private boolean finding;
        /**
         * Passed to every card through setIsTechnician.
         */
        private boolean technician;

        public PostListAdapter(Context context, List<PostCard> beans) {
            super(context, beans);
        }

        public PostListAdapter(Context context, List<PostCard> beans, boolean isFinding) {
            super(context, beans);
            finding = isFinding;
        }

        public PostListAdapter(Context context, List<PostCard> beans, boolean isFinding, boolean isTechnician) {
            super(context, beans);
            finding = isFinding;
            technician = isTechnician;
        }

        @Override
        protected BaseViewHolder<PostCard> createViewHolder(View itemView) {
            PostViewHolder viewHolder = new PostViewHolder(itemView);
            viewHolder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Looks up the post through the click position in the adapter's current data
                    // list, so that list must still hold the item at that position when the click
                    // arrives.
                    PageNavigator.openPostDetail(mContext, mData.get(position).getPostId());
                }
            });
            return viewHolder;
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            // Every view type uses the same card layout, so the viewType argument is ignored.
            return R.layout.community_card_item;
        }


        /**
         * Holds one CommunityCardView and sets up its flags and callbacks once per holder, not on
         * every bind.
         */
        public class PostViewHolder extends BaseViewHolder {
            CommunityCardView cardView;

            public PostViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                // The layout must contain a CommunityCardView with id card_view, because the cast
                // and the setter calls below depend on it.
                cardView = (CommunityCardView) itemView.findViewById(R.id.card_view);
                cardView.setIsFinding(finding);
                cardView.setIsTechnician(technician);
                cardView.setICallbackListener(new CommunityCardView.PostCardListener() {
                    @Override
                    public void onContentClick(PostCard postCard) {
                        // Content clicks and reply clicks both open the same detail page as a row
                        // click.
                        PageNavigator.openPostDetail(PostListAdapter.this.mContext, postCard.getPostId());
                    }

                    @Override
                    public void onFollowClick(PostCard postCard) {
                    }

                    @Override
                    public void onReplyClick(PostCard postCard) {
                        PageNavigator.openPostDetail(PostListAdapter.this.mContext, postCard.getPostId());
                    }

                    @Override
                    public void delete(PostCard postCard) {

                    }

                    @Override
                    public void onTopped(PostCard postCard) {

                    }

                    @Override
                    public void onUntopped(PostCard postCard) {

                    }

                    @Override
                    public void onNoticed(PostCard postCard) {

                    }

                    @Override
                    public void onNoticeCancelled(PostCard postCard) {

                    }
                });
            }

            @Override
            public void bindTo(Object data, int position) {
                // The raw BaseViewHolder hands the item over as an Object, which is cast here to a
                // PostCard.
                bindCard((PostCard) data, position);
            }

            public void bindCard(PostCard card, int position) {
                // The base binding runs even for a null card, but the card view is only updated
                // for a non-null one, so a null item leaves the previous card's content showing.
                super.bindTo(card, position);

                if (card != null) {
                    cardView.setObject(card);
                }
            }

        }
    }
}
