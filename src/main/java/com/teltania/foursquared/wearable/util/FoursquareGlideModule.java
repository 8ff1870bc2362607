/*
 * Sets up the Glide image library for Photo images. The first `a` builds an `l` from the context,
 * logs the two ints it returns as memory cache and bitmap pool sizes, and passes objects built
 * from them to the builder. The second `a` registers PhotoUrlLoaderFactory for Photo models and an
 * okhttp3 integration factory. PhotoUrlLoader maps a Photo and a target size to a URL.
 */
package com.teltania.foursquared.wearable.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.d.b.b.l;
import com.bumptech.glide.d.c.m;
import com.bumptech.glide.d.c.o;
import com.bumptech.glide.d.c.p;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.network.HttpClientProvider;
import com.ixtaren.core.Logger;

import java.io.InputStream;

public class FoursquareGlideModule implements com.bumptech.glide.e.a_2 {

    private static final String LOG_TAG = FoursquareGlideModule.class.getSimpleName();

    @Override
    public void a(Context context, i_2 builder) {
        l calculator = new l(context);

        int memoryCacheSize = calculator.a();
        int bitmapPoolSize = calculator.b();

        Logger.log(LOG_TAG, "Applying Glide options");
        Logger.log(LOG_TAG, "Memory cache size: " + memoryCacheSize);
        Logger.log(LOG_TAG, "Bitmap pool size: " + bitmapPoolSize);

        // Uses the application context rather than the context argument, which may belong to a
        // shorter-lived component.
        builder.a(new com.bumptech.glide.d.b.b.f(context.getApplicationContext()));
        builder.a(new com.bumptech.glide.d.b.b.j(memoryCacheSize));
        builder.a(new com.bumptech.glide.d.b.a.f(bitmapPoolSize));
    }

    @Override
    public void a(Context context, h_2 glide) {
        Logger.log(LOG_TAG, "Registering Glide components");
        // Only Photo models are routed to PhotoUrlLoaderFactory, which is what lets PhotoUrlLoader
        // cast every model to Photo.
        glide.a(Photo.class, InputStream.class, new PhotoUrlLoader.PhotoUrlLoaderFactory());
        // Gives the okhttp3 integration's factory the client held by HttpClientProvider's
        // instance.
        glide.a(com.bumptech.glide.d.c.e.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.b_2.a_2(HttpClientProvider.getInstance().getClient()));
    }

    public static class PhotoUrlLoader extends com.bumptech.glide.d.c.b.a_2 {

        @Override
        protected String b(Object image, int width, int height) {
            return photoUrlFor((Photo) image, width, height);
        }

        public PhotoUrlLoader(Context context, m<Photo, com.bumptech.glide.d.c.e> modelCache) {
            super(context, modelCache);
        }

        /**
         * A positive scale multiplies both sides and truncates, so 200x100 at scale 1.5 asks for
         * 300x150. A square photo uses the smaller side, so 320x240 becomes 240x240; otherwise
         * both sizes pass through unchanged.
         */
        protected String photoUrlFor(Photo photo, int width, int height) {
            String result;

            if (photo.getScale() > 0) {
                result = buildPhotoUrl((int) (width * photo.getScale()), (int) (height * photo.getScale()), photo);
            } else if (photo.isSquare()) {
                int size = Math.min(width, height);
                result = buildPhotoUrl(size, size, photo);
            } else {
                result = buildPhotoUrl(width, height, photo);
            }

            return result;
        }

        public static String buildPhotoUrl(int width, int height, Photo photo) {
            String result = null;

            if (photo != null) {
                // With no positive target size, the photo's own URL is used, or null when it is
                // empty, and the fallback below is skipped.
                if (width <= 0 || height <= 0) {
                    if (!TextUtils.isEmpty(photo.getUrl())) {
                        result = photo.getUrl();
                    }
                } else {
                    if (photo.getSizes() == null || photo.getSizes().length == 0) {
                        result = photo.getUrl();
                    } else {
                        // Only the width is matched against the offered sizes; for example, width
                        // 250 against {100, 300, 500} picks 300. The URL is then the prefix, that
                        // size, and the name if present or else the suffix.
                        int smallestSize = closestSize(width, photo.getSizes());

                        if (smallestSize > 0) {
                            if (!TextUtils.isEmpty(photo.getName())) {
                                result = photo.getPrefix() + smallestSize + photo.getName();
                            } else {
                                result = photo.getPrefix() + smallestSize + photo.getSuffix();
                            }
                        } else {
                            result = photo.getUrl();
                        }
                    }

                    // If the URL is still empty, one with explicit dimensions is built;
                    // constrained photos snap to the resizer table, or to the user icon table when
                    // the type hint is "user".
                    if (TextUtils.isEmpty(result)) {
                        if (photo.isConstrainResizerSizes()) {
                            int[] sizes = Photo.DEFAULT_IMAGE_RESIZER_SIZES;

                            if ("user".equals(photo.getTypeHint())) {
                                sizes = Photo.USER_ICON_SIZES;
                            }
                            result = buildUrlWithSize(photo, width, height, sizes);
                        } else {
                            // With {width, height} as the table, closestSize returns the requested
                            // width and height exactly, because each differs by zero from itself.
                            result = buildUrlWithSize(photo, width, height, new int[] { width, height });
                        }
                    }
                }
            }

            return result;
        }

        /**
         * Scans for the entry with the smallest absolute difference; the strict comparison lets
         * the earlier entry win ties, so 200 against {100, 300} returns 100. The array must not be
         * empty.
         */
        private static int closestSize(int dimension, int[] sizes) {
            int delta = Integer.MAX_VALUE;
            int nearestIndex = 0;

            for (int i = 0; i < sizes.length; i++) {
                int diff = Math.abs(dimension - sizes[i]);
                if (diff < delta) {
                    delta = diff;
                    nearestIndex = i;
                }
            }

            return sizes[nearestIndex];
        }

        private static String buildUrlWithSize(Photo photo, int width, int height, int[] sizes) {
            String result = null;

            if (photo != null) {
                int w = closestSize(width, sizes);
                int h = closestSize(height, sizes);

                // Produces prefix + w + "x" + h followed by the suffix, or by the name when the
                // suffix is empty.
                result = photo.getPrefix() + w + "x" + h
                        + (TextUtils.isEmpty(photo.getSuffix()) ?
                        photo.getName() :
                        photo.getSuffix());
            }

            return result;
        }

        public static class PhotoUrlLoaderFactory implements p<Photo, InputStream> {
            /**
             * One `m`, built with 200, is created per factory and handed to every PhotoUrlLoader
             * that factory creates, so those loaders share it.
             */
            private final m<Photo, com.bumptech.glide.d.c.e> urlCache = new m<Photo, com.bumptech.glide.d.c.e>(200);

            @Override
            public o<Photo, InputStream> a(Context context, com.bumptech.glide.d.c.c_2 factories) {
                return new PhotoUrlLoader(context, urlCache);
            }

            @Override
            public void a() {

            }
        }
    }
}
