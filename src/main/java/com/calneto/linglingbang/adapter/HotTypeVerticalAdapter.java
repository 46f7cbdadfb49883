/*
 * Supplies rows for a vertical list of hot posts. Each holder shows a cover thumbnail, the title,
 * the author and rounded view, reply and praise counts, and hides its divider on the last row.
 * Tapping a row opens that post's detail page, looked up by the holder's position in mData at the
 * time of the click.
 */
package com.calneto.linglingbang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.community.HotTypeItem;

import java.util.List;

/**
 * 帖子列表适配器
 *
 */
public class HotTypeVerticalAdapter extends BaseListAdapter<HotTypeItem> {

    public HotTypeVerticalAdapter(Context context, List<HotTypeItem> mData) {
        super(context, mData);
    }

    @Override
    protected BaseViewHolder<HotTypeItem> createViewHolder(View itemView) {
        HotTypeVerticalViewHolder baseViewHolder = new HotTypeVerticalViewHolder(itemView);
        baseViewHolder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read from mData when the click happens, so the position must still
                // be inside the list at that moment.
                PageNavigator.openPostDetail((Context) mContext, mData.get(position).getPostId());
            }
        });
        return baseViewHolder;

    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.listview_item_home_hot_type_body;
    }

    class HotTypeVerticalViewHolder extends BaseViewHolder {
        ImageView image;
        ExpressionTextView content;
        TextView author;
        TextView viewCount;
        TextView replyCount;
        TextView praiseCount;
        View divider;

        public HotTypeVerticalViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View itemView) {
            // The holder's views are looked up only here, so bindItem relies on this having run
            // first.
            super.initItemView(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            content = (ExpressionTextView) itemView.findViewById(R.id.tv_content);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            viewCount = (TextView) itemView.findViewById(R.id.tv_onLook);
            replyCount = (TextView) itemView.findViewById(R.id.tv_reply);
            praiseCount = (TextView) itemView.findViewById(R.id.tv_praise);
            divider = itemView.findViewById(R.id.view_line);
        }

        @Override
        public void bindTo(Object data, int position) {
            // Casts the data, so binding anything other than a HotTypeItem throws
            // ClassCastException.
            bindItem((HotTypeItem) data, position);
        }

        public void bindItem(HotTypeItem item, int position) {
            super.bindTo(item, position);
            String imgPath = AppCommonUtil.appendThumbnailSuffix(item.getCoverImage(), "_220X165");
            new ImageLoad(HotTypeVerticalAdapter.this.mContext, image, imgPath, ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.card_two_pic_bg)
                    .setError(R.drawable.card_two_pic_bg)
                    .load();
            content.setText(item.getTitle());
            author.setText(item.getNickname());
            // Each count goes through formatRoundedCount and gets a leading space before it is
            // set.
            viewCount.setText(String.valueOf(" " + AppCommonUtil.formatRoundedCount(item.getPostShowCount())));
            replyCount.setText(String.valueOf(" " + AppCommonUtil.formatRoundedCount(item.getPostCommentCount())));
            praiseCount.setText(String.valueOf(" " + AppCommonUtil.formatRoundedCount(item.getPostPraiseCount())));
            // Example: with five items, only position 4 hides the divider. The else branch matters
            // because holders are reused: a holder that last showed the final row must show its
            // divider again.
            if (position == HotTypeVerticalAdapter.this.mData.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
