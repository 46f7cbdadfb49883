/*
 * Binds an UploadProgressDialog's progress bar and text view to its pb and tv_progress fields by
 * id, failing if either required view is missing; reset sets both fields back to null.
 */
package com.calneto.linglingbang.app.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class UploadProgressDialog$$ViewInjector<T extends UploadProgressDialog>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        // Each view found is cast to its field's type before assignment.
        target.pb = (ProgressBar) finder.castView(
                (View) finder.findRequiredView(source, R.id.pb, "field 'pb'"), R.id.pb, "field 'pb'");
        target.tv_progress = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'"),
                R.id.tv_progress, "field 'tv_progress'");
    }

    @Override
    public void reset(T target)
    {
        target.pb = null;
        target.tv_progress = null;
    }

}
