/*
 * Glide bitmap transformation that lays a loaded image over a drawable resource stretched to the
 * image's size. transform draws the drawable first and the image on top into a pooled bitmap, and
 * getId puts the resource id in Glide's cache key.
 */
package com.ixtaren.common.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Lays a loaded image over a drawable resource, so the drawable shows through the image's
 * transparent parts.
 */
public class PlaceholderTransformation extends BitmapTransformation {

    private final Drawable placeholder;
    private final int placeholderRes;

    public PlaceholderTransformation(Context context, int placeholderRes) {
        super(context);
        this.placeholderRes = placeholderRes;
        // Loaded once here and reused by every transform call.
        this.placeholder = context.getResources().getDrawable(placeholderRes);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source image's size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        placeholder.setBounds(0, 0, width, height);
        placeholder.draw(canvas);
        // Drawn after the placeholder so the image's opaque pixels cover it; a null paint draws it
        // unchanged.
        canvas.drawBitmap(toTransform, 0, 0, null);
        return result;
    }

    @Override
    public String getId() {
        return "PlaceholderTransformation(res=" + placeholderRes + ")";
    }
}
