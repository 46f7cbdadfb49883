/*
 * Binds a list of ImageTextItem beans into RecyclerView rows, inflating item_image_text for every
 * view type and giving each row an ImageTextViewHolder; ImageTextGroup builds one when no adapter
 * is supplied.
 */
package com.calneto.linglingbang.app.widget.imagetext;

import android.content.Context;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;

import java.util.List;

/**
 * 图标和文本。
 */
public class ImageTextAdapter<T extends ImageTextItem> extends BaseListAdapter<T> {

    public ImageTextAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.item_image_text;
    }

    @Override
    protected BaseViewHolder<T> createViewHolder(View itemView) {
        // The row shows content only where item_image_text defines the iv_image and tv_text ids
        // that the holder looks up.
        return new ImageTextViewHolder<T>(itemView);
    }
}
