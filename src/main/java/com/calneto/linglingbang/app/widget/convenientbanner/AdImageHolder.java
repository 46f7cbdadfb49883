/*
 * Renders one ad as a banner page: createView builds a center-cropped ImageView for each holder,
 * and UpdateUI loads the ad's image URL into that view through the shared ImageLoader. createView
 * must run before UpdateUI, because UpdateUI writes into the view that createView stored.
 */
package com.calneto.linglingbang.app.widget.convenientbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.model.server.Ad.Ad2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AdImageHolder implements Holder<Ad2> {
    private final ImageLoader imageLoader;
    /**
     * Empty URIs and failed loads both fall back to the same default drawable. RGB_565 stores 2
     * bytes per pixel instead of 4, and IN_SAMPLE_INT decodes the image downsampled by a
     * whole-number factor.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.finding_select_bg_default)
            .showImageOnFail(R.drawable.finding_select_bg_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    private ImageView imageView;

    public AdImageHolder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Ad2 data) {
        String displayUrl = AppCommonUtil.appendThumbnailSuffix(data.getAdvertiseImage(), null);
        imageLoader.displayImage(displayUrl, imageView, displayOptions);
    }
}
