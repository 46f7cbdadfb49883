/*
 * Builds and caches three Universal Image Loader display configurations that differ only in their
 * placeholder image. It also offers thin display helpers around the ImageLoader singleton. Each
 * configuration caches in memory and on disk, applies EXIF orientation, decodes as RGB_565, and is
 * created on first request. Several alias getters return the avatar configuration, and the
 * two-path display helper prefers an existing local file over a URL.
 */
package com.calneto.linglingbang.app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calneto.linglingbang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * ImageLoader显示选项：普通图片（占位图post_pic）、头像（默认头像）和无占位图三种
 */
public class ImageOptions {
    /**
     * Each cached instance is created lazily and then reused; it is read and written only inside
     * its synchronized getter.
     */
    private static DisplayImageOptions sDefault;
    private static DisplayImageOptions sHead;
    private static DisplayImageOptions sDisplay;

    /**
     * A placeholder of 0 means no image is shown while loading, for an empty URI, or on failure.
     */
    private static DisplayImageOptions build(int placeholder) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        return builder.build();
    }

    public static synchronized DisplayImageOptions getDefaultOptions() {
        // Synchronized so concurrent first calls build the instance only once.
        if (sDefault == null) sDefault = build(R.drawable.post_pic);
        return sDefault;
    }

    /**
     * Returns the avatar options with the default head placeholder, kept in sHead; sDefault is
     * reached only through getDefaultOptions.
     */
    public static synchronized DisplayImageOptions defaultOptions() {
        if (sHead == null) sHead = build(R.drawable.user_head_default_130x130);
        return sHead;
    }

    public static synchronized DisplayImageOptions getDisplayOptions() {
        if (sDisplay == null) sDisplay = build(0);
        return sDisplay;
    }

    /**
     * All six aliases here return the avatar options, getDisplayImageOptions included; none of
     * them returns the no-placeholder getDisplayOptions.
     */
    public static DisplayImageOptions getHeadOptions() { return defaultOptions(); }
    public static DisplayImageOptions getHeadIconOptions() { return defaultOptions(); }
    public static DisplayImageOptions getAvatarOptions() { return defaultOptions(); }
    public static DisplayImageOptions getHeaderImageOptions() { return defaultOptions(); }
    public static DisplayImageOptions getDisplayImageOptions() { return defaultOptions(); }
    public static DisplayImageOptions userPhotoOptions() { return defaultOptions(); }

    /**
     * Displays asynchronously through the shared ImageLoader; the options decide placeholders and
     * caching.
     */
    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public static void display(String uri, ImageView imageView, DisplayImageOptions options) { displayImage(uri, imageView, options); }

    /**
     * 本地文件存在时显示本地图片，否则显示缩略图地址
     */
    public static void display(String localPath, String thumbnailUrl, ImageView imageView) {
        // Checking for the file first means a deleted local file falls back to the thumbnail URL;
        // the file scheme prefix lets ImageLoader read the absolute path. Both branches use the
        // post_pic options.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            displayImage("file://" + localPath, imageView, getDefaultOptions());
        } else {
            displayImage(thumbnailUrl, imageView, getDefaultOptions());
        }
    }

    /**
     * Alias of the three-argument display.
     */
    public static void displayThumbnail(String localPath, String thumbnailUrl, ImageView imageView) { display(localPath, thumbnailUrl, imageView); }
}
