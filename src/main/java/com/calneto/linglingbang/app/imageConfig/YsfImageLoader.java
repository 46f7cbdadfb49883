/*
 * Adapts the customer-service SDK's UnicornImageLoader interface to the app-wide Universal Image
 * Loader singleton, so both use one memory cache. Synchronous requests only look in that cache.
 * Asynchronous requests load through ImageLoader and report the bitmap, or the failure's cause, to
 * the SDK's listener.
 */
package com.calneto.linglingbang.app.imageConfig;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.List;

/**
 * 七鱼客服的图片加载，使用应用的ImageLoader
 */
public class YsfImageLoader implements UnicornImageLoader {

    /**
     * 只查内存缓存，没有时返回null，由七鱼改用异步加载
     */
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // width and height are not used here; any bitmap cached for the URI qualifies, whatever
        // size it was cached at.
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(uri,
                ImageLoader.getInstance().getMemoryCache());
        // An empty list means the image is not in memory; otherwise the first of the cached sizes
        // is returned.
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // Both dimensions must be positive to form a target size; otherwise null is passed and
        // ImageLoader sizes the image by its own defaults.
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        ImageLoader.getInstance().loadImage(uri, size, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The SDK's listener may be null, so each callback checks it before forwarding.
                if (listener != null) {
                    listener.onLoadComplete(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    // Only the Throwable cause is forwarded; the failure type carried by
                    // FailReason is dropped.
                    listener.onLoadFailed(failReason.getCause());
                }
            }
        });
    }
}
