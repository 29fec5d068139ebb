/*
 * Configures Glide's caches: half the maximum heap for decoded images in memory, and a 45 MB disk
 * cache named "glide" in external cache storage.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class MyGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        int memoryCacheSizeBytes = (int) Runtime.getRuntime().maxMemory() / 2;
        // maxMemory is cast to int before halving, so a 256 MB limit gives 134217728 bytes.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "glide", 45 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // register ModelLoaders here.
    }

}
