/*
 * Clips the image to a Path and can stroke the same Path as an outline. shape() rebuilds the path
 * through createPath only when the view's size differs from the cached one. onDraw clips the image
 * to that path and draws the outline after the clip is restored. Stroke colour and width come from
 * styled attributes and can be changed with the setters, each of which redraws the view.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtaren.common.R;
import com.ixtaren.common.util.DimensionUtil;

/**
 * An image view clipped to a shape, with an optional outline along the shape. Subclasses give
 * the shape for a size through createPath (or buildPath); the default shape is the whole view.
 */
public class ShapedImageView extends ImageView {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    /**
     * -1 never matches a real size, so the first draw builds the path.
     */
    private int pathWidth = -1;
    private int pathHeight = -1;

    public ShapedImageView(Context context) {
        this(context, null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokePaint.setStyle(Paint.Style.STROKE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView, defStyle, 0);
        try {
            // Both default to 0, which leaves the outline off until attributes or setters give a
            // colour and a width.
            strokePaint.setColor(a.getColor(R.styleable.ShapeImageView_fsqStrokeColor, 0));
            strokePaint.setStrokeWidth(a.getDimension(R.styleable.ShapeImageView_fsqStrokeWidth, 0f));
        } finally {
            a.recycle();
        }
        if (DimensionUtil.requiresSoftwareLayer()) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * The shape for a view of the given size.
     */
    public Path createPath(float width, float height) {
        // Sizes are cut to ints, so 100.7 becomes 100. Since shape() calls createPath, a subclass
        // can override either method to change the shape.
        return buildPath((int) width, (int) height);
    }

    public Path buildPath(int width, int height) {
        Path rect = new Path();
        rect.addRect(0, 0, width, height, Path.Direction.CW);
        return rect;
    }

    private Path shape() {
        int width = getWidth();
        int height = getHeight();
        if (path == null || width != pathWidth || height != pathHeight) {
            path = createPath(width, height);
            pathWidth = width;
            pathHeight = height;
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero-sized view has nothing to show, so no path is built for it.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Path shape = shape();
        int save = canvas.save();
        canvas.clipPath(shape);
        super.onDraw(canvas);
        // Restoring before the stroke keeps the outline from being clipped by the shape.
        canvas.restoreToCount(save);
        // Colour 0 is fully transparent, so no outline is drawn for it.
        if (strokePaint.getStrokeWidth() > 0 && strokePaint.getColor() != 0) {
            canvas.drawPath(shape, strokePaint);
        }
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setBorderStrokeColor(int color) {
        setStrokeColor(color);
    }

    public void setBorderStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }
}
