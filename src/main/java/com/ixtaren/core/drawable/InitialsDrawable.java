package com.ixtaren.core.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.text.TextUtils;

import com.ixtaren.common.global.GlobalPrefs;

/**
 * A user's initials centred on a background drawable, for avatars of users without a photo. The
 * text is kept inside the given stroke width from the edges, so a shape's outline stays clear.
 */
public class InitialsDrawable extends Drawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String text;

    private float inset;

    private Drawable background;

    public InitialsDrawable() {
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text, float strokeWidth, int color) {
        this.text = text;
        this.inset = strokeWidth;
        textPaint.setColor(color);
        invalidateSelf();
    }

    /**
     * The drawable resource drawn under the text, resolved in the application's resources (none
     * before the app has kept its context in GlobalPrefs).
     */
    public void setBackgroundRes(int drawableResId) {
        Context context = GlobalPrefs.getAppContext();
        background = context == null ? null : ContextCompat.getDrawable(context, drawableResId);
        if (background != null) {
            background.setBounds(getBounds());
        }
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (background != null) {
            background.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (background != null) {
            background.draw(canvas);
        }
        if (TextUtils.isEmpty(text) || bounds.isEmpty()) {
            return;
        }
        float height = bounds.height() - 2 * inset;
        textPaint.setTextSize(Math.max(0f, height / 3f));
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        if (background != null) {
            background.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
