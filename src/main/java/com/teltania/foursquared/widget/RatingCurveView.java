/*
 * Strokes a curve across the view's width. It starts and ends near the bottom corners and bends
 * upward through a quadratic control point at the top centre, so its highest point lies at half
 * the height. setStrokeColor changes the paint and redraws.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin band drawn as a gentle upward curve across the view's width, in the rating colour.
 */
public class RatingCurveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RatingCurveView(Context context) {
        this(context, null);
    }

    public RatingCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // 2 dp of stroke converted to pixels by screen density; a density of 3 gives 6 px.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ends and control point are inset by half the stroke so the line is not clipped at the
        // edges. With a 6 px stroke and a height of 40, the ends sit at y=37 and the apex at
        // 0.25·37+0.5·3+0.25·37 = 20.
        float half = paint.getStrokeWidth() / 2;
        float w = getWidth();
        float h = getHeight();
        path.reset();
        path.moveTo(0, h - half);
        path.quadTo(w / 2, half, w, h - half);
        canvas.drawPath(path, paint);
    }
}
