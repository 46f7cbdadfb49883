/*
 * Shows one ad image and passes its Ad2 to AdJumpUtil2.goToActivity when tapped. setAdAndRefresh
 * stores the ad and calls loadAdImage, which derives the image path, hands it to loadImage and
 * makes the view its own click listener; onClick runs the ad jump and then any extra listener. GIF
 * URLs are downloaded as a file and played through GifDrawable. Other URLs go through ImageLoad,
 * and by default getPlaceHolderResId supplies both the placeholder and the error image.
 */
package com.calneto.linglingbang.app.widget.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.model.server.Ad.Ad2;
import com.calneto.linglingbang.model.server.Ad.AdJumpUtil2;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 广告图
 */
public class AdImageView extends AutoResizeHeightImageView implements View.OnClickListener {

	/**
	 * The ad currently shown; while it is null no image is loaded and taps do nothing.
	 */
	private Ad2 ad;
	/**
	 * Runs after the ad jump on every click; BannerView sets it to report the page position.
	 */
	private OnClickListener extraClickListener;

	public AdImageView(Context context) {
		super(context);
	}

	public AdImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AdImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public Ad2 getAd() {
		return ad;
	}

	public void setAd(Ad2 ad) {
		this.ad = ad;
	}

	public void setAdAndRefresh(Ad2 ad) {
		// Reloads only when the ad differs by equals, so rebinding the same ad skips a second
		// download; a null ad always passes and clears the click listener.
		if (ad == null || !ad.equals(this.ad)) {
			setAd(ad);
			loadAdImage();
		}
	}

	public void loadAdImage() {
		if (ad != null) {
			String imgPath = ad.getAdvertiseImage();
			// Paths that already contain '!' are left unchanged; all others pass through
			// appendThumbnailSuffix.
			if (!TextUtils.isEmpty(imgPath) && !imgPath.contains("!")) {
				imgPath = AppCommonUtil.appendThumbnailSuffix(imgPath, null);
			}
			loadImage(imgPath);
			setOnClickListener(this);
		} else {
			setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v) {
		if (ad != null) {
			AdJumpUtil2.goToActivity(getContext(), ad);
		}
		if (extraClickListener != null) {
			extraClickListener.onClick(v);
		}
	}

	protected void loadImage(String url) {
		// Null becomes empty so the endsWith check cannot throw.
		if (url == null) {
			url = "";
		}
		if (url.endsWith(".gif")) {
			// The GIF is fetched as a file and wrapped in a GifDrawable; on an IOException the
			// trace is printed and no drawable is set here.
			Glide.with(getContext()).load(url).downloadOnly(new ImageViewTarget<File>(this) {
				@Override
				protected void setResource(File resource) {
					try {
						GifDrawable d = new GifDrawable(resource);
						AdImageView.this.setImageDrawable(d);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			ImageLoad imageLoad = new ImageLoad(getContext(), this, url, ImageLoad.LoadMode.URL);
			imageLoad.setPlaceholder(getPlaceHolderResId()).setError(getErrorResId()).load();
		}
	}

	public int getPlaceHolderResId() {
		return R.drawable.finding_select_bg_default;
	}

	public int getErrorResId() {
		return getPlaceHolderResId();
	}

	public OnClickListener getExtraOnClickListener() {
		return extraClickListener;
	}

	public void setExtraOnClickListener(OnClickListener listener) {
		this.extraClickListener = listener;
	}
}
