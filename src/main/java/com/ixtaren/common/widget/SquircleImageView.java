/*
 * An image view whose shape comes from a squircle path built by DimensionUtil through the
 * buildPath override. After the parent draws, it can draw a text label centred over the image in
 * labelPaint. The label and its colour are set from outside, and each change triggers a redraw.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixtaren.common.util.DimensionUtil;

public class SquircleImageView extends ShapedImageView {

    /**
     * Reused on every draw, and its text size is reset on each pass from the current height.
     */
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Text drawn centred over the image, e.g. a user's initials or a "+3" count; null draws none.
     */
    private String label;

    public SquircleImageView(Context context) {
        this(context, null);
    }

    public SquircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Centre alignment makes the x passed to drawText the horizontal middle of the text.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.WHITE);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setLabelColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(label) && getWidth() > 0 && getHeight() > 0) {
            // The text is sized to the tile: a third of its height.
            labelPaint.setTextSize(getHeight() / 3f);
            // The ascent is negative and the descent positive, so this centres the glyph box: at
            // height 90 with ascent -28 and descent 7, the baseline is 45 + 10.5 = 55.5.
            float baseline = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f;
            canvas.drawText(label, getWidth() / 2f, baseline, labelPaint);
        }
    }

    @Override
    public Path buildPath(int width, int height) {
        // The view's width and height are passed straight through.
        return DimensionUtil.createSquirclePath(width, height);
    }

}
