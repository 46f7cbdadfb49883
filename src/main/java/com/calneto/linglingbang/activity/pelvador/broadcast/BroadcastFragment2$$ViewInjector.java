/*
 * Binds the nine widgets of BroadcastFragment2's layout into its annotated fields and clears them
 * again. inject looks each id up in source through the Finder and casts the result to the field's
 * type, and reset sets every field back to null. The target fields must stay non-private because
 * this class, in the same package, assigns them directly.
 */
package com.calneto.linglingbang.activity.pelvador.broadcast;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.pelvador.vhalllive.pushlive.CameraFilterView;

public class BroadcastFragment2$$ViewInjector<T extends BroadcastFragment2> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds a required view by id and then casts it; the quoted string names the
   * target field, so a missing or wrongly typed view is reported by the Finder against that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of lookups follows the field order only; no view depends on another having been
    // bound first.
    view = finder.findRequiredView(source, R.id.cameraview, "field 'cameraview'");
    target.cameraview = finder.castView(view, R.id.cameraview, "field 'cameraview'");
    view = finder.findRequiredView(source, R.id.tv_upload_speed, "field 'mSpeed'");
    target.mSpeed = finder.castView(view, R.id.tv_upload_speed, "field 'mSpeed'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'mPublish'");
    target.mPublish = finder.castView(view, R.id.btn_publish, "field 'mPublish'");
    view = finder.findRequiredView(source, R.id.btn_changeCamera, "field 'mChangeCamera'");
    target.mChangeCamera = finder.castView(view, R.id.btn_changeCamera, "field 'mChangeCamera'");
    view = finder.findRequiredView(source, R.id.btn_changeFlash, "field 'mChangeFlash'");
    target.mChangeFlash = finder.castView(view, R.id.btn_changeFlash, "field 'mChangeFlash'");
    view = finder.findRequiredView(source, R.id.btn_changeAudio, "field 'mChangeAudio'");
    target.mChangeAudio = finder.castView(view, R.id.btn_changeAudio, "field 'mChangeAudio'");
    view = finder.findRequiredView(source, R.id.btn_changeFilter, "field 'mChangeFilter'");
    target.mChangeFilter = finder.castView(view, R.id.btn_changeFilter, "field 'mChangeFilter'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.btn_back, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekbar, "field 'seekBar'");
  }

  /**
   * Nulls every field set by inject, so the fragment stops holding the widgets once it is reset;
   * any field added to inject must also be cleared here.
   */
  @Override public void reset(T target) {
    target.cameraview = null;
    target.mSpeed = null;
    target.mPublish = null;
    target.mChangeCamera = null;
    target.mChangeFlash = null;
    target.mChangeAudio = null;
    target.mChangeFilter = null;
    target.mBackBtn = null;
    target.seekBar = null;
  }
}
