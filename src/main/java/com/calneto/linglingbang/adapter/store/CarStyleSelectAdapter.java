/*
 * Lists car styles for selection, one item_car_style_select row per CarStyle showing its
 * getShowFullShortName text. BaseListAdapter holds the list and asks this class for the row layout
 * and a holder; the holder injects its single TextView in initItemView and fills it in bindStyle.
 * No click handling is set up in this class.
 */
package com.calneto.linglingbang.adapter.store;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.CarStyle;

import java.util.List;

/**
 * 车型选择列表
 *
 */
public class CarStyleSelectAdapter extends BaseListAdapter<CarStyle> {

    public CarStyleSelectAdapter(Context context, List<CarStyle> datas) {
        super(context, datas);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.item_car_style_select;
    }

    @Override
    protected BaseViewHolder<CarStyle> createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    class ViewHolder extends BaseViewHolder {

        @InjectView(R.id.tv_car_style_name)
        TextView mTvCarStyleName;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);

            ButterKnife.inject(this, view);

        }

        public void bindStyle(CarStyle carStyle, int position) {
            // super.bindTo runs the base implementation, not the override below, which would call
            // bindStyle again and recurse.
            super.bindTo(carStyle, position);

            mTvCarStyleName.setText(carStyle.getShowFullShortName());
        }

        @Override
        public void bindTo(Object item, int position) {
            bindStyle((CarStyle) item, position);
        }
    }
}
