/*
 * An image view drawn inside an outline with straight sides down to three quarters of the height,
 * closed by a quadratic curve through the bottom center. The outline is rebuilt on every measure
 * and used as a clip for a fixed background drawable and the image. It is then stroked on top in
 * the arc color, which also fills the view background. A software layer is enabled so that the
 * path clip takes effect.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.teltania.foursquared.R;

public class OpinionatorImageView extends ImageView {

    private Path outlinePath;
    private Path clipPath;
    private int arcColor;
    private Drawable backgroundDrawable;
    /**
     * Replaced by an anti-aliased stroke paint in initialize.
     */
    private Paint strokePaint = new Paint();

    public OpinionatorImageView(Context context) {
        this(context, null);
    }

    public OpinionatorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpinionatorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.OpinionatorImageView);
        try {
            // Transparent is the default when the first styleable attribute is absent.
            int defColor = context.getResources().getColor(android.R.color.transparent);
            arcColor = attributes.getColor(0, defColor);
            backgroundDrawable = context.getResources().getDrawable(2130838404);
        } finally {
            attributes.recycle();
        }

        initialize();
    }

    /**
     * Updates both the stroke and the view background, then redraws.
     */
    public void setArcColor(int color) {
        arcColor = color;
        strokePaint.setColor(arcColor);
        setBackgroundColor(arcColor);
        invalidate();
    }

    private void initialize() {
        enableSoftwareLayer();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(arcColor);
        strokePaint.setStrokeWidth(4f);
        clipPath = new Path();
        setBackgroundColor(arcColor);
    }

    // Software layer so that clipPath works on the canvas.
    private void enableSoftwareLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilt on each measure so the outline follows the measured size; onDraw relies on this
        // having run first.
        outlinePath = buildArcPath(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset each frame so the clip holds only the current outline.
        clipPath.reset();
        clipPath.addPath(outlinePath);

        // The save and restore pair limits the clip to the drawable and the image, so the stroke
        // drawn after restore is not clipped and shows at full width.
        canvas.save();
        canvas.clipPath(clipPath);
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }

        super.onDraw(canvas);

        canvas.restore();

        strokePaint.setColor(arcColor);
        strokePaint.setStrokeWidth(4f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.BEVEL);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        canvas.drawPath(outlinePath, strokePaint);
    }

    private Path buildArcPath(float measuredWidth, float measuredHeight)
    {
        Path p = new Path();

        PointF top_left = new PointF(0, 0);
        PointF top_right = new PointF(measuredWidth, 0);
        // For a 100 by 200 view the sides end at y 150 and the curve's control point is (50, 200),
        // so the curve itself dips to y 175 in the middle.
        PointF bottom_left = new PointF(0, measuredHeight * 3 / 4f);
        PointF bottom_right = new PointF(measuredWidth, measuredHeight * 3 / 4f);
        PointF bottom_center = new PointF(measuredWidth / 2f, measuredHeight);

        p.moveTo(top_left.x, top_left.y);
        p.lineTo(bottom_left.x, bottom_left.y);
        p.quadTo(bottom_center.x, bottom_center.y, bottom_right.x, bottom_right.y);
        // The path is left open, so the top edge is not stroked, although clipping treats the path
        // as a closed area.
        p.lineTo(top_right.x, top_right.y);

        return p;
    }
}
