/*
 * Fills the five view fields of RecommendAdapter.HotTypeViewHolder from the inflated row by id
 * lookup, casting each view to its field's type, and clears them again in reset. The holder's
 * constructor touches ll_more right after injection, so that id must be present or inject throws
 * first.
 */
package com.calneto.linglingbang.adapter;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class RecommendAdapter$HotTypeViewHolder$$ViewInjector<T extends RecommendAdapter.HotTypeViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.iv_isShowMore = finder.castView(finder.findRequiredView(source, R.id.iv_isShowMore, "field 'iv_isShowMore'"), R.id.iv_isShowMore, "field 'iv_isShowMore'");
        target.rl_item_head = finder.castView(finder.findRequiredView(source, R.id.rl_item_head, "field 'rl_item_head'"), R.id.rl_item_head, "field 'rl_item_head'");
        target.ll_more = finder.castView(finder.findRequiredView(source, R.id.ll_more, "field 'll_more'"), R.id.ll_more, "field 'll_more'");
        target.tv_column_title = finder.castView(finder.findRequiredView(source, R.id.tv_column_title, "field 'tv_column_title'"), R.id.tv_column_title, "field 'tv_column_title'");
        // view_divider is declared as View, so the found view is assigned without a cast.
        target.view_divider = finder.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
    }

    @Override
    public void reset(T target) {
        // The list of cleared fields matches inject one for one, leaving no stale view behind.
        target.iv_isShowMore = null;
        target.rl_item_head = null;
        target.ll_more = null;
        target.tv_column_title = null;
        target.view_divider = null;
    }
}
