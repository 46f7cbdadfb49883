/*
 * Binds BrowserActivity's video container and toolbar views onto the activity after the base web
 * view injector has bound the inherited fields, and clears both again on reset.
 */
package com.calneto.linglingbang.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.web.BaseWebViewActivity$$ViewInjector;

public class BrowserActivity$$ViewInjector<T extends BrowserActivity> extends BaseWebViewActivity$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Parent bindings run first, so the inherited web view fields are set before this class
        // binds its own two views.
        super.inject(finder, target, source);

        target.mVideoContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_video_container, "field 'mVideoContainer'"), R.id.fl_video_container, "field 'mVideoContainer'");
        target.mToolbarTitle = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbarTitle'"), R.id.tool_bar, "field 'mToolbarTitle'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.mVideoContainer = null;
        target.mToolbarTitle = null;
    }
}
