/*
 * Shows a car's configuration parameters as name and value rows. The base list adapter inflates
 * item_parameter_config for each item, ViewHolder gets its two TextViews through ButterKnife, and
 * bindTo writes each CarParamValue's name and value into them.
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
import com.calneto.linglingbang.model.store.CarParamValue;

import java.util.List;

/**
 * 车型配置参数
 */
public class ParameterConfigAdapter extends BaseListAdapter<CarParamValue> {

    public ParameterConfigAdapter(Context context, List<CarParamValue> datas) {
        super(context, datas);
    }

    @Override
    protected BaseViewHolder<CarParamValue> createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutRes(int type) {
        return R.layout.item_parameter_config;
    }


    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.tv_config_name)
        TextView mTvConfigName;
        @InjectView(R.id.tv_config_value)
        TextView mTvConfigValue;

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
            // Each item must be a CarParamValue, because the raw BaseViewHolder passes data as
            // Object and this cast is checked only at run time.
            CarParamValue carParamValue = (CarParamValue) data;
            super.bindTo(carParamValue, position);

            // Both texts are set on every bind, so a reused row never keeps the previous item's
            // name or value.
            mTvConfigName.setText(carParamValue.getCarParamName());
            mTvConfigValue.setText(carParamValue.getCarParamValue());
        }
    }
}
