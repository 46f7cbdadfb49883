/*
 * Shows post search results as rows with an optional picture, the post text and the author's
 * nickname. The adapter gives every row the same layout and a ViewHolder whose initItemView
 * injects the views. Binding casts the model to PostCard. It loads only the first image through
 * ImageLoad and removes the image view entirely when there is none. It hides the title or author,
 * keeping their space, when the text or the author is missing.
 */
package com.calneto.linglingbang.activity.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.user.User;

import java.util.List;

public class SearchPostAdapter extends BaseListAdapter<PostCard> {


    public SearchPostAdapter(Context context, List<PostCard> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder<PostCard> createViewHolder(View itemView) {
        // Unlike the other search adapters, the holder is built here directly, with no overridable
        // factory method.
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutRes(int position) {
        // position is ignored, so every row uses item_search_post.
        return R.layout.item_search_post;
    }

    /**
     * Inner so that bindPost can reach SearchPostAdapter.this.mContext for image loading.
     */
    class ViewHolder extends BaseViewHolder{
        @InjectView(R.id.iv_image)
        ImageView iv_image;
        @InjectView(R.id.tv_title)
        ExpressionTextView tvTitle;
        @InjectView(R.id.tv_author)
        TextView tv_author;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindTo(Object dataModel, int imgPos) {
            // Unchecked cast; a model that is not a PostCard throws ClassCastException.
            bindPost((PostCard) dataModel, imgPos);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            // ButterKnife.inject runs SearchPostAdapter$ViewHolder$$ViewInjector on this holder,
            // so iv_image, tvTitle and tv_author stay null before this call.
            ButterKnife.inject(this, itemView);
        }

        public void bindPost(PostCard postCard, int imgPos) {
            // The base bindTo is called explicitly; calling the override would loop back into
            // bindPost.
            super.bindTo(postCard,imgPos);
            if (postCard != null) {
                // Both a null array and an empty one skip loading; with three images, only index 0
                // is shown.
                if (postCard.getImages() != null && 0 != postCard.getImages().length) {
                    iv_image.setVisibility(View.VISIBLE);
                    String url = AppCommonUtil.appendThumbnailSuffix(postCard.getImages()[0],
                            "_200x200");
                    new ImageLoad(SearchPostAdapter.this.mContext, iv_image, url, ImageLoad.LoadMode.URL)
                            .setPlaceholder(R.drawable.card_two_pic_bg)
                            .setError(R.drawable.card_two_pic_bg)
                            .setScaleType2(ImageView.ScaleType.CENTER_CROP)
                            .load();
                } else {
                    // GONE, unlike the INVISIBLE used below, removes the image's space so the text
                    // can take its place.
                    iv_image.setVisibility(View.GONE);
                }
                String postText = postCard.getPostText();
                if (!TextUtils.isEmpty(postText)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(Html.fromHtml(postText));
                } else {
                    // Setting VISIBLE again in the other branch matters when a holder that hid the
                    // title is bound to a post with text.
                    tvTitle.setVisibility(View.INVISIBLE);
                }

                User author = postCard.getAuthor();
                // A missing author and an author with an empty nickname both leave tv_author
                // hidden but still taking up space.
                if (author != null) {
                    String authorName = author.getNickname();
                    if (!TextUtils.isEmpty(authorName)) {
                        tv_author.setVisibility(View.VISIBLE);
                        tv_author.setText(Html.fromHtml(authorName));
                    } else {
                        tv_author.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tv_author.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

}
