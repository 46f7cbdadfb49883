/*
 * Binds the single card_view field of CommunityLatestPostAdapter.ViewHolder to the item's
 * R.id.card_view, failing with an error that names the field if the view is missing or not a
 * CommunityCardView; reset sets it back to null.
 */
package com.calneto.linglingbang.adapter.community;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.CommunityCardView;

public class CommunityLatestPostAdapter$ViewHolder$$ViewInjector<T extends CommunityLatestPostAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.card_view = finder.castView((View) finder.findRequiredView(source, R.id.card_view, "field 'card_view'"), R.id.card_view, "field 'card_view'");
    }

    @Override
    public void reset(T target) {
        target.card_view = null;
    }
}
