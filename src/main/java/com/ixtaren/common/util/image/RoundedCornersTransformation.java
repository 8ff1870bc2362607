/*
 * Glide bitmap transformation that clips a loaded image to a rounded rectangle of the same size by
 * painting through a shader over the source bitmap. The radius is turned from dp into pixels once,
 * at construction, with the density of the given context, and getId carries the dp radius so Glide
 * caches each radius apart.
 */
package com.ixtaren.common.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of a loaded image. The radius is given in dp.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private final float radiusDp;
    private final float radiusPx;

    public RoundedCornersTransformation(Context context, float radiusDp) {
        super(context);
        this.radiusDp = radiusDp;
        // Example: a radius of 4 dp at density 2.0 gives 8 px corners.
        this.radiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP would repeat edge pixels, but the rectangle matches the bitmap, so only the
        // source's own pixels are sampled.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radiusPx, radiusPx, paint);
        return result;
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(radius=" + radiusDp + ")";
    }
}
