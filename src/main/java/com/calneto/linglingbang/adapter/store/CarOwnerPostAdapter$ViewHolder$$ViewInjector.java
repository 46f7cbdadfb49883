/*
 * Fills and clears the six view fields of CarOwnerPostAdapter.ViewHolder. inject looks up each
 * view by its resource id in the source and casts it to the field's type, and reset sets every
 * field back to null. The holder's call to ButterKnife.inject(this, view) reaches this class, so
 * the fields hold views only after that call.
 */
package com.calneto.linglingbang.adapter.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.ExpressionTextView;

public class CarOwnerPostAdapter$ViewHolder$$ViewInjector<T extends CarOwnerPostAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is not in the
        // layout, so item_column_post must contain all six ids; castView reports a type mismatch
        // the same way.
        target.iv_image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'"), R.id.iv_image, "field 'iv_image'");
        target.tv_title = (ExpressionTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.tv_author = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'"), R.id.tv_author, "field 'tv_author'");
        target.tv_view_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_view_count, "field 'tv_view_count'"), R.id.tv_view_count, "field 'tv_view_count'");
        target.tv_reply_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reply_count, "field 'tv_reply_count'"), R.id.tv_reply_count, "field 'tv_reply_count'");
        target.tv_praise_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'"), R.id.tv_praise_count, "field 'tv_praise_count'");
    }

    /**
     * Drops the holder's references to the row views; the fields must be injected again before
     * they are used.
     */
    @Override public void reset(T target) {
        target.iv_image = null;
        target.tv_title = null;
        target.tv_author = null;
        target.tv_view_count = null;
        target.tv_reply_count = null;
        target.tv_praise_count = null;
    }
}
