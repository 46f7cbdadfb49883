/*
 * Sizes Glide's in-memory cache as an LRU bound of one eighth of the heap limit, and registers no
 * extra components.
 */
package com.calneto.linglingbang.app.imageConfig;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class AppGlideModule implements GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cast binds before the division, so the long heap limit becomes an int first; a 256
        // MB limit gives a 32 MB cache.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    }
}
