/*
 * Looks up the six views of the user info header by id and assigns each to its field in
 * RecommendAdapter.UserInfoViewHolder, casting to the declared widget types such as
 * AutoVerticalScrollTextView and RelativeLayout. The reset method nulls them all. Because each
 * lookup is required, the user info layout must contain all six ids. The holder's image_text_group
 * is not bound here; the holder finds it itself.
 */
package com.calneto.linglingbang.adapter;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class RecommendAdapter$UserInfoViewHolder$$ViewInjector<T extends RecommendAdapter.UserInfoViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.iv_user_photo = finder.castView(finder.findRequiredView(source, R.id.iv_user_photo, "field 'iv_user_photo'"), R.id.iv_user_photo, "field 'iv_user_photo'");
        target.tv_user_name = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'"), R.id.tv_user_name, "field 'tv_user_name'");
        target.tv_integration_count = finder.castView(finder.findRequiredView(source, R.id.tv_integration_count, "field 'tv_integration_count'"), R.id.tv_integration_count, "field 'tv_integration_count'");
        target.tv_coin_count = finder.castView(finder.findRequiredView(source, R.id.tv_coin_count, "field 'tv_coin_count'"), R.id.tv_coin_count, "field 'tv_coin_count'");
        // The cast target is the field's own type, so this id must name an
        // AutoVerticalScrollTextView in the layout or the cast fails.
        target.st_residue_time = finder.castView(finder.findRequiredView(source, R.id.st_residue_time, "field 'st_residue_time'"), R.id.st_residue_time, "field 'st_residue_time'");
        target.rl_authentication_info = finder.castView(finder.findRequiredView(source, R.id.rl_authentication_info, "field 'rl_authentication_info'"), R.id.rl_authentication_info, "field 'rl_authentication_info'");
    }

    @Override
    public void reset(T target) {
        // Clears every field that inject assigned; image_text_group is not among them, so it is
        // left untouched.
        target.iv_user_photo = null;
        target.tv_user_name = null;
        target.tv_integration_count = null;
        target.tv_coin_count = null;
        target.st_residue_time = null;
        target.rl_authentication_info = null;
    }
}
