/*
 * Ad image view that can draw its content clipped to a rounded rectangle or a circle. initHelper,
 * which the base constructors call, adds a RoundImageHelper next to the resize helper. onDraw lets
 * that helper paint and falls back to normal ImageView drawing when it reports it drew nothing.
 */
package com.calneto.linglingbang.app.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.calneto.linglingbang.app.util.ImageLoad;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class AdRoundImageView extends AdImageView {
	/**
	 * Assigned in initHelper while the superclass constructor runs; an initializer on this field
	 * would run after super() returns and reset it to null.
	 */
	private RoundImageHelper roundHelper;

	public AdRoundImageView(Context context) {
		super(context);
	}

	public AdRoundImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AdRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initHelper(Context context, AttributeSet attrs, int defStyleAttr) {
		super.initHelper(context, attrs, defStyleAttr);
		roundHelper = new RoundImageHelper(context, this, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// drawRounded returns false when no rounding is configured or the drawable has no usable
		// bitmap, and then the normal drawing runs.
		if (!roundHelper.drawRounded(canvas, getDrawable())) {
			super.onDraw(canvas);
		}
	}

	@Override
	protected void loadImage(String url) {
		if (url == null) {
			url = "";
		}
		if (url.endsWith(".gif")) {
			Glide.with(getContext()).load(url).downloadOnly(new ImageViewTarget<File>(this) {
				@Override
				protected void setResource(File resource) {
					try {
						GifDrawable d = new GifDrawable(resource);
						AdRoundImageView.this.setImageDrawable(d);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			ImageLoad imageLoad = new ImageLoad(getContext(), this, url, ImageLoad.LoadMode.URL);
			// Differs from the parent's load only by dontAnimate() in the chain.
			imageLoad.setPlaceholder(getPlaceHolderResId()).setError(getErrorResId()).dontAnimate().load();
		}
	}
}
