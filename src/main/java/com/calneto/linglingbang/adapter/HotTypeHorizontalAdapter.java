/*
 * Supplies rows for a horizontal list of hot-type posts, built on the recycler-package list
 * adapter. Each row uses one layout and a holder whose views are bound through ButterKnife, and
 * shows a thumbnail of the cover image and the title.
 */
package com.calneto.linglingbang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.community.HotTypeItem;

import java.util.List;

public class HotTypeHorizontalAdapter extends BaseListAdapter<HotTypeItem> {

    public HotTypeHorizontalAdapter(Context mContext, List<HotTypeItem> mData) {
        super(mContext, mData);
    }

    @Override
    protected BaseViewHolder<HotTypeItem> createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.listview_item_home_hot_type_horizontal_body;
    }

    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.iv_image)
        ImageView iv_image;
        @InjectView(R.id.tv_content)
        ExpressionTextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindTo(Object data, int position) {
            // The base passes Object, so any data other than a HotTypeItem throws
            // ClassCastException here.
            bindItem((HotTypeItem) data, position);
        }

        public void bindItem(HotTypeItem item, int position) {
            super.bindTo(item, position);
            // Adds the "_220X165" suffix to the cover path through appendThumbnailSuffix; the same
            // card background serves as both placeholder and error image.
            String imgPath = AppCommonUtil.appendThumbnailSuffix(item.getCoverImage(), "_220X165");
            new ImageLoad(HotTypeHorizontalAdapter.this.mContext, iv_image, imgPath, ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.card_two_pic_bg)
                    .setError(R.drawable.card_two_pic_bg)
                    .load();
            tv_content.setText(item.getTitle());
        }
    }
}
