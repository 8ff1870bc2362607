/*
 * Configures Glide's caches and model loaders, and offers a way to clear its caches in the
 * background. applyOptions sizes the memory cache and bitmap pool from MemorySizeCalculator's
 * defaults and keeps the disk cache in the app's internal cache directory. registerComponents maps
 * Photo models and GlideUrl requests to InputStream loaders.
 */
package com.ixtaren.common.util.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.core.Logger;

import java.io.InputStream;

public class FoursquareGlideModule implements GlideModule {

    static final String TAG = FoursquareGlideModule.class.getSimpleName();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The sizes are the device-dependent defaults that Glide computes. They are only logged
        // and then passed through unchanged.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();

        Logger.debug(TAG, "Applying Glide options");
        Logger.debug(TAG, "Memory cache size: " + memoryCacheSize);
        Logger.debug(TAG, "Bitmap pool size: " + bitmapPoolSize);

        // The application context is passed so the disk cache factory does not hold on to the
        // given context.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context.getApplicationContext()));
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        Logger.debug(TAG, "Registering Glide components");
        // Photo models load through PhotoLoader; GlideUrl requests go through HttpURLConnection,
        // the transport of the app's ApiClient (the OkHttp client the app once shared is not in
        // this build).
        glide.register(Photo.class, InputStream.class, new PhotoLoader.PhotoLoaderFactory());
        glide.register(GlideUrl.class, InputStream.class,
                new HttpUrlGlideUrlLoader.Factory());
    }

    /**
     * Returns at once. The clear runs on the IO scheduler, and nothing observes when it finishes
     * or whether it fails.
     */
    public static void clearDiskCacheAsync(final Context context) {
        // Deferred so the clearing runs on the subscribing scheduler
        rx.Observable.defer(() -> clearDiskCache(context))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * An exception from either clear is caught and logged without its cause. Either way the
     * observable emits a single null, so the subscription completes normally.
     */
    private static rx.Observable<Object> clearDiskCache(Context context) {
        try {
            Glide glide = Glide.get(context.getApplicationContext());
            glide.clearDiskCache();
            glide.clearMemory();
        } catch (Exception e) {
            Logger.error(TAG, "Error clearing glide diskcache");
        }
        return rx.Observable.just((Object) null);
    }
}
