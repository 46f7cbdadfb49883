/*
 * Binds the reply-content TextView of a CommentReplyAdapter.ViewHolder: inject looks the view up
 * by id in the source, casts it and stores it in the holder, and reset clears that field.
 */
package com.calneto.linglingbang.activity.community.post;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class CommentReplyAdapter$ViewHolder$$ViewInjector<T extends CommentReplyAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails when the id is absent from source, and its message names the
        // field.
        view = finder.findRequiredView(source, R.id.tv_reply_content, "field 'tv_reply_content'");
        target.tv_reply_content = finder.castView(view, R.id.tv_reply_content, "field 'tv_reply_content'");
    }

    @Override public void reset(T target) {
        target.tv_reply_content = null;
    }
}
