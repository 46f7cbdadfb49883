/*
 * Lists car types for selection. The base list adapter inflates item_car_type_select for each
 * item, and ViewHolder gets its views through ButterKnife and shows each CarType's icon and full
 * name. Taps are not handled here.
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
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.CarType;

import java.util.List;

/**
 * 车型选择
 */
public class CarTypeSelectAdapter extends BaseListAdapter<CarType> {

    public CarTypeSelectAdapter(Context context, List<CarType> datas) {
        super(context, datas);
    }

    @Override
    protected BaseViewHolder<CarType> createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutRes(int type) {
        return R.layout.item_car_type_select;
    }


    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.iv_car_type)
        ImageView mIvCarType;
        @InjectView(R.id.tv_car_type_name)
        TextView mTvCarTypeName;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindTo(Object data, final int position) {
            // The holder extends the raw BaseViewHolder, so bindTo receives Object, and every item
            // must be a CarType for this cast to succeed.
            CarType carType = (CarType) data;
            super.bindTo(carType, position);
            // The suffix is null here, while the photo grid asks appendThumbnailSuffix for
            // _200x200.
            String url = AppCommonUtil.appendThumbnailSuffix(carType.getIcon(), null);
            // Only a placeholder image is set. Unlike the photo grid, no separate error image is
            // given.
            new ImageLoad(mContext, mIvCarType, url, ImageLoad.LoadMode.URL).setPlaceholder(R.drawable.ic_default_car).load();
            mTvCarTypeName.setText(carType.getFullName());
        }
    }
}
