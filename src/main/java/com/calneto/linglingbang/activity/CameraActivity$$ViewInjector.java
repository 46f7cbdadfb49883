/*
 * Binds CameraActivity's surface view and two image buttons to their layout ids and routes clicks
 * from those buttons and the close button to the activity's single onClick handler. reset() clears
 * only the three fields; the click listeners stay on the views.
 */
package com.calneto.linglingbang.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class CameraActivity$$ViewInjector<T extends CameraActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mSurfaceView = (SurfaceView) finder.castView((View) finder.findRequiredView(source, R.id.surfaceView, "field 'mSurfaceView'"), R.id.surfaceView, "field 'mSurfaceView'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.ic_btn_light, "field 'mIcBtnLight' and method 'onClick'");
        target.mIcBtnLight = (ImageButton) finder.castView(view, R.id.ic_btn_light, "field 'mIcBtnLight'");
        // Each listener is a ButterKnife debouncing listener, so taps arriving in quick succession
        // are collapsed instead of calling onClick several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_take_photo, "field 'mImgTakePhoto' and method 'onClick'");
        target.mImgTakePhoto = (ImageButton) finder.castView(view, R.id.img_take_photo, "field 'mImgTakePhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked) {
                target.onClick(clicked);
            }
        });
        // The close button gets a listener but no field, and findRequiredView still fails at once
        // if the layout lacks it.
        view = (View) finder.findRequiredView(source, R.id.ic_btn_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override public void reset(T target) {
        target.mSurfaceView = null;
        target.mIcBtnLight = null;
        target.mImgTakePhoto = null;
    }
}
