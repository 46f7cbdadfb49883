/*
 * Binds the nine views of the summary row: post time, author actions, counters, the comment-empty
 * area and the load-all-comments link. reset nulls them again. Every id goes through
 * findRequiredView, so the header-4 layout must contain all nine. That includes the delete and
 * edit links, which the holder only shows to the post's author.
 */
package com.calneto.linglingbang.activity.community.post;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

/**
 * @see PostDetailNativeAdapter.PostDetailHeader4
 */
public class PostDetailNativeAdapter$PostDetailHeader4$$ViewInjector<T extends PostDetailNativeAdapter.PostDetailHeader4> implements ButterKnife.Injector<T> {
    /**
     * The holder's initItemView runs this before it attaches click listeners to ll_empty and
     * tv_load_all_comments. Without this binding, those listener calls would dereference null
     * fields.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
        target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit'");
        target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
        view = finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'");
        target.tv_praise_count = finder.castView(view, R.id.tv_praise_count, "field 'tv_praise_count'");
        view = finder.findRequiredView(source, R.id.tv_browse_count, "field 'tv_browse_count'");
        target.tv_browse_count = finder.castView(view, R.id.tv_browse_count, "field 'tv_browse_count'");
        view = finder.findRequiredView(source, R.id.tv_reply_count, "field 'tv_reply_count'");
        target.tv_reply_count = finder.castView(view, R.id.tv_reply_count, "field 'tv_reply_count'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
        target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
        target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
        view = finder.findRequiredView(source, R.id.tv_load_all_comments, "field 'tv_load_all_comments'");
        target.tv_load_all_comments = finder.castView(view, R.id.tv_load_all_comments, "field 'tv_load_all_comments'");
    }

    /**
     * After reset, the holder's listeners and bind code would hit null fields. The holder must be
     * injected again before its next bind.
     */
    @Override public void reset(T target) {
        target.tv_time = null;
        target.tv_delete = null;
        target.tv_edit = null;
        target.tv_praise_count = null;
        target.tv_browse_count = null;
        target.tv_reply_count = null;
        target.ll_empty = null;
        target.tv_empty = null;
        target.tv_load_all_comments = null;
    }
}
