/*
 * Binds the six views of one column list row to the fields of ColumnListViewHolder, which calls
 * ButterKnife.inject from its initItemView before any binding reads them. inject looks up each id
 * inside the row view, casts it to the field's type and stores it, and reset clears the same six
 * fields.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.banner.AdRoundImageView;

public class NewVehicleColumnListFragment$NewVehicleColumnListAdapter$ColumnListViewHolder$$ViewInjector<T extends NewVehicleColumnListFragment.NewVehicleColumnListAdapter.ColumnListViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required: if the row layout lacks the id, ButterKnife throws and names
        // the field in its message, so the row layout must keep all six ids with matching view
        // types.
        target.iv_column_cover = finder.castView(finder.findRequiredView(source, R.id.iv_column_cover, "field 'iv_column_cover'"), R.id.iv_column_cover, "field 'iv_column_cover'");
        target.tv_column_title = finder.castView(finder.findRequiredView(source, R.id.tv_column_title, "field 'tv_column_title'"), R.id.tv_column_title, "field 'tv_column_title'");
        target.iv_column_user_head = finder.castView(finder.findRequiredView(source, R.id.iv_column_user_head, "field 'iv_column_user_head'"), R.id.iv_column_user_head, "field 'iv_column_user_head'");
        target.tv_column_user_name = finder.castView(finder.findRequiredView(source, R.id.tv_column_user_name, "field 'tv_column_user_name'"), R.id.tv_column_user_name, "field 'tv_column_user_name'");
        target.tv_column_praise_count = finder.castView(finder.findRequiredView(source, R.id.tv_column_praise_count, "field 'tv_column_praise_count'"), R.id.tv_column_praise_count, "field 'tv_column_praise_count'");
        target.tv_column_comment_count = finder.castView(finder.findRequiredView(source, R.id.tv_column_comment_count, "field 'tv_column_comment_count'"), R.id.tv_column_comment_count, "field 'tv_column_comment_count'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the holder's references to the row's views once the binding is
        // released.
        target.iv_column_cover = null;
        target.tv_column_title = null;
        target.iv_column_user_head = null;
        target.tv_column_user_name = null;
        target.tv_column_praise_count = null;
        target.tv_column_comment_count = null;
    }
}
