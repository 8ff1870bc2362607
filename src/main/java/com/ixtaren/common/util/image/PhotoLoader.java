package com.ixtaren.common.util.image;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.lib.types.Photo;

import java.io.InputStream;

/**
 * Lets Glide load a Photo model: the photo's URL for the size of the target view, as
 * PhotoStorage.getPhotoUrl picks it from the photo's prefix, suffix and sizes.
 */
public class PhotoLoader extends BaseGlideUrlLoader<Photo> {

    public PhotoLoader(Context context, ModelCache<Photo, GlideUrl> urlCache) {
        super(context, urlCache);
    }

    @Override
    protected String getUrl(Photo photo, int width, int height) {
        return PhotoStorage.getPhotoUrl(width, height, photo);
    }

    /**
     * Makes the loaders FoursquareGlideModule registers for Photo; they share one cache of URLs.
     */
    public static class PhotoLoaderFactory implements ModelLoaderFactory<Photo, InputStream> {

        private final ModelCache<Photo, GlideUrl> urlCache = new ModelCache<>(200);

        @Override
        public ModelLoader<Photo, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new PhotoLoader(context, urlCache);
        }

        @Override
        public void teardown() {
        }
    }
}
