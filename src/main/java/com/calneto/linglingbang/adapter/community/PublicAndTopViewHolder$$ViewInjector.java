/*
 * Binds the six view fields of a PublicAndTopViewHolder to views found by id in the given source,
 * and clears them again. inject fills each field through the ButterKnife finder, which fails with
 * the quoted field description when a required id is missing. reset nulls the same fields so the
 * holder drops its view references.
 */
package com.calneto.linglingbang.adapter.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class PublicAndTopViewHolder$$ViewInjector<T extends PublicAndTopViewHolder> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.iv_type = finder.castView((View) finder.findRequiredView(source, R.id.iv_type, "field 'iv_type'"), R.id.iv_type, "field 'iv_type'");
        target.tv_post_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_post_content, "field 'tv_post_content'"), R.id.tv_post_content, "field 'tv_post_content'");
        target.iv_operation = finder.castView((View) finder.findRequiredView(source, R.id.iv_operation, "field 'iv_operation'"), R.id.iv_operation, "field 'iv_operation'");
        // view_line is declared as a plain View, so the found view is assigned without a castView
        // step.
        target.view_line = (View) finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.rl_operation = finder.castView((View) finder.findRequiredView(source, R.id.rl_operation, "field 'rl_operation'"), R.id.rl_operation, "field 'rl_operation'");
        target.rl_all = finder.castView((View) finder.findRequiredView(source, R.id.rl_all, "field 'rl_all'"), R.id.rl_all, "field 'rl_all'");
    }
    
    @Override
    public void reset(T target) {
        // reset must null exactly the fields that inject sets, in step with the @InjectView fields
        // of the holder.
        target.iv_type = null;
        target.tv_post_content = null;
        target.iv_operation = null;
        target.view_line = null;
        target.rl_operation = null;
        target.rl_all = null;
    }
}
