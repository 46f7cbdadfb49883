/*
 * Binds a PostCard into a CommunityCardView for a plain post row and turns the card's callbacks
 * into navigation or PostActionListener calls. Reply and content taps open the post detail page
 * using the stored Context. Delete, pin-to-top and notice requests go to the listener, which
 * CommunityPostCardAdapter sets only when showTopAndPublic is on. Unpin and un-notice requests are
 * ignored in this row type.
 */
package com.calneto.linglingbang.adapter.community;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.CommunityCardView;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;

/***************************
 ******** 普通的帖子样式 *********
 **************************/
public class PostListViewHolder extends BaseViewHolder<PostCard> {

    @InjectView(R.id.card_view)
    CommunityCardView card_view;

    /**
     * Kept from the constructor and used only to open the post detail page.
     */
    private Context context;
    /**
     * Null unless setListener is called; the taps that need it are then ignored.
     */
    private PostActionListener listener;

    @Override
    public void bindTo(PostCard object, int position) {
        bindCard(object, position);
    }

    /**
     * Implemented by CommunityPostCardAdapter, which moves or removes the card in its list for
     * each call.
     */
    public interface PostActionListener {
        /**
         * 置顶
         */
        void pinToTop(PostCard postCard);

        /**
         * 加公告
         */
        void markPublic(PostCard card);

        /**
         * 删除帖子
         */
        void removeCard(PostCard card);
    }

    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    public PostListViewHolder(View view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    protected void initItemView(View view) {
        super.initItemView(view);
        ButterKnife.inject(this, view);
    }

    /**
     * The callbacks are replaced on every bind, and each one acts on the card it is handed rather
     * than the captured postCard.
     */
    public void bindCard(final PostCard postCard, int position) {
        super.bindTo(postCard, position);
        if (postCard != null) {
            // Unlike CommunityLatestPostAdapter, this row keeps the card out of finding mode.
            card_view.setIsFinding(false);
            card_view.setObject(postCard);

        }

        card_view.setICallbackListener(new CommunityCardView.PostCardListener() {
            @Override
            public void onFollowClick(PostCard postCard) {

            }

            @Override
            public void onReplyClick(PostCard postCard) {
                PageNavigator.openPostDetail(context, postCard.getPostId());
            }

            @Override
            public void onContentClick(PostCard postCard) {
                PageNavigator.openPostDetail(context, postCard.getPostId());
            }

            @Override
            public void delete(PostCard card) {
                if (listener != null) {
                    listener.removeCard(card);
                }
            }

            @Override
            public void onTopped(PostCard card) {
                if (listener != null) {
                    listener.pinToTop(card);
                }
            }

            // Does nothing in this row type; the adapter handles unpinning through
            // PublicAndTopViewHolder.
            @Override
            public void onUntopped(PostCard card) {

            }

            @Override
            public void onNoticed(PostCard card) {
                if (listener != null) {
                    listener.markPublic(card);
                }
            }

            @Override
            public void onNoticeCancelled(PostCard card) {

            }
        });
    }
}
