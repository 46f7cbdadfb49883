/*
 * Binds the five view fields of RecommendAdapter.HotTypeHorizontalViewHolder by looking each one
 * up by id in the source and casting it to the field's type. The reset method later clears the
 * same fields. ButterKnife's findRequiredView throws if an id is missing from the layout, so every
 * one of these ids must exist in the horizontal row layout.
 */
package com.calneto.linglingbang.adapter;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class RecommendAdapter$HotTypeHorizontalViewHolder$$ViewInjector<T extends RecommendAdapter.HotTypeHorizontalViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.rv_hot_type = finder.castView(finder.findRequiredView(source, R.id.rv_hot_type, "field 'rv_hot_type'"), R.id.rv_hot_type, "field 'rv_hot_type'");
        target.iv_isShowMore = finder.castView(finder.findRequiredView(source, R.id.iv_isShowMore, "field 'iv_isShowMore'"), R.id.iv_isShowMore, "field 'iv_isShowMore'");
        target.rl_item_head = finder.castView(finder.findRequiredView(source, R.id.rl_item_head, "field 'rl_item_head'"), R.id.rl_item_head, "field 'rl_item_head'");
        target.tv_column_title = finder.castView(finder.findRequiredView(source, R.id.tv_column_title, "field 'tv_column_title'"), R.id.tv_column_title, "field 'tv_column_title'");
        // No castView here, because the view_divider field is a plain View.
        target.view_divider = finder.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
    }

    @Override
    public void reset(T target) {
        // Nulls exactly the fields set in inject, so the holder drops every view reference it was
        // given.
        target.rv_hot_type = null;
        target.iv_isShowMore = null;
        target.rl_item_head = null;
        target.tv_column_title = null;
        target.view_divider = null;
    }
}
