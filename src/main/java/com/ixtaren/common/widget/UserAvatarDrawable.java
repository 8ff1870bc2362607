/*
 * Draws a filled, optionally rounded rectangle across its bounds and centres the initials on it in
 * bold white. Colour and corner radius are fixed at creation. colorFor picks a stable colour from
 * a six-colour palette by user id. Alpha and colour filter are applied to both paints.
 */
package com.ixtaren.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A user's placeholder avatar: initials in white on a coloured, optionally rounded, square. It
 * stands in while the photo loads and for users without one.
 */
public class UserAvatarDrawable extends Drawable {

    private static final int[] COLORS = {
            0xFF3D9AE8, 0xFFF94877, 0xFF59C77D, 0xFFFF9A26, 0xFF9466D9, 0xFF2AB3B3
    };

    private final String initials;
    private final float cornerRadius;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public UserAvatarDrawable(String initials, int color, float cornerRadius) {
        // Null initials become empty, so draw paints only the background.
        this.initials = initials != null ? initials : "";
        this.cornerRadius = cornerRadius;
        backgroundPaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A colour from the fixed palette, the same for the same id every time.
     */
    public static int colorFor(String userId) {
        int hash = userId != null ? userId.hashCode() : 0;
        // The remainder lies in -5..5, and abs maps it to 0..5; for example, hash -13 gives -1 and
        // index 1, the same index as hash 13. Taking abs after the modulo avoids
        // Math.abs(Integer.MIN_VALUE), which stays negative. A null id gets index 0.
        return COLORS[Math.abs(hash % COLORS.length)];
    }

    public String getInitials() {
        return initials;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds);
        // A radius of 0 gives square corners.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
        if (!initials.isEmpty()) {
            // Text is 40 percent of the height, so 100 px bounds give 40 px text.
            textPaint.setTextSize(bounds.height() * 0.4f);
            // Ascent is negative, so the baseline moves below the centre by half the glyph height;
            // for example, ascent -37 and descent 10 put it 13.5 px below, which centres the
            // glyphs vertically.
            float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(initials, bounds.exactCenterX(), baseline, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because rounded corners and alpha can leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
