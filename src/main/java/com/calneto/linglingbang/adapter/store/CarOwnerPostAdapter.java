/*
 * Shows a list of owner posts, one item_column_post row each, with a cover thumbnail, title,
 * author and three counters, and opens a post's detail page when its row is tapped.
 * BaseListAdapter holds the list mData and the context mContext, and asks this class for the row
 * layout and a ViewHolder. The holder's initItemView injects the views and sets the row click
 * listener, and its bindTo fills the views for a position.
 */
package com.calneto.linglingbang.adapter.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.store.CarOwnersSaid;

import java.util.List;

/**
 * 车主说帖子Adapter
 */
public class CarOwnerPostAdapter extends BaseListAdapter<CarOwnersSaid> {

    public CarOwnerPostAdapter(Context context, List<CarOwnersSaid> datas) {
        super(context, datas);
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.item_column_post;
    }

    @Override
    protected BaseViewHolder<CarOwnersSaid> createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.iv_image)
        ImageView iv_image;
        @InjectView(R.id.tv_title)
        ExpressionTextView tv_title;
        @InjectView(R.id.tv_author)
        TextView tv_author;
        @InjectView(R.id.tv_view_count)
        TextView tv_view_count;
        @InjectView(R.id.tv_reply_count)
        TextView tv_reply_count;
        @InjectView(R.id.tv_praise_count)
        TextView tv_praise_count;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);

            ButterKnife.inject(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative adapter position means the holder is not tied to an item when the
                    // click arrives, so the click is dropped instead of reading mData at -1.
                    int position = ViewHolder.this.getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    // The post is read from mData at click time, not captured at bind time, so the
                    // tap follows whatever item this row currently shows.
                    CarOwnersSaid post = CarOwnerPostAdapter.this.mData.get(position);
                    PageNavigator.openPostDetail(CarOwnerPostAdapter.this.mContext, String.valueOf(post.getPostId()));
                }
            });
        }

        /**
         * super.bindTo runs the base implementation, not the override below, which would call
         * bindPost again and recurse.
         */
        public void bindPost(CarOwnersSaid post, int position) {
            super.bindTo(post, position);

            // The _220X165 suffix is appended to the cover URL before loading, and card_two_pic_bg
            // is shown both while loading and when loading fails.
            String url = AppCommonUtil.appendThumbnailSuffix(post.getCoverImage(), "_220X165");

            new ImageLoad(CarOwnerPostAdapter.this.mContext, iv_image, url, ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.card_two_pic_bg)
                    .setError(R.drawable.card_two_pic_bg)
                    .load();

            tv_title.setText(post.getTitle());
            tv_author.setText(post.getNickname()); // 作者昵称
            // All three counters go through formatCountWithSign, so they share one display format.
            tv_view_count.setText(AppCommonUtil.formatCountWithSign(post.getPostShowCount())); // 浏览数据
            tv_reply_count.setText(AppCommonUtil.formatCountWithSign(post.getCommentCount())); // 回复数
            tv_praise_count.setText(AppCommonUtil.formatCountWithSign(post.getPraiseCount())); // 喜欢数
        }

        /**
         * The base class hands items over as Object; this casts back to CarOwnersSaid, the element
         * type of this adapter's list.
         */
        @Override
        public void bindTo(Object item, int position) {
            bindPost((CarOwnersSaid) item, position);
        }
    }
}
