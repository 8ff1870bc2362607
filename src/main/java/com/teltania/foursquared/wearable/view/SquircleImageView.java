/*
 * Paints a view inside a squircle clip path in a fixed order: background drawable, optional
 * centred text, then the image. After the clip is released, it strokes the same path as the
 * border. The clip path is rebuilt only in onSizeChanged from the padded area, so onDraw relies on
 * a size change having happened before the first draw. Every background setter ends in
 * setBackground, which keeps the drawable for onDraw instead of handing it to the View. Stroke
 * colour and width come from styled attributes, and initPaints applies them to both paints.
 */
package com.teltania.foursquared.wearable.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teltania.foursquared.R;

/**
 * An ImageView clipped to a squircle shape, with a border and optional centered text.
 */
public class SquircleImageView extends ImageView {

    /**
     * Border paint; initPaints switches it to STROKE style, and the two setters below update its
     * colour and width.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Centred text paint. Its colour starts as the stroke colour until setTextColor changes it.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path clipPath = new Path();
    private Drawable backgroundDrawable;
    private int strokeColor;
    private float borderWidth;

    private String text;
    /**
     * Starting text size as a fraction of the usable height; 0.4 on a 100 px area starts at 40 px.
     */
    private float textSizeRatio = 0.4f;

    public SquircleImageView(Context context) {
        this(context, null);
    }

    public SquircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index: 0 is the stroke colour (default white) and 1 is the border
        // width (default 1 px). The finally block recycles the TypedArray even if a read throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquircleImageView);
        try {
            strokeColor = ta.getColor(0, Color.WHITE);
            borderWidth = ta.getDimension(1, 1);
        } finally {
            ta.recycle();
        }

        initPaints();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        strokePaint.setColor(this.strokeColor);
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        strokePaint.setStrokeWidth(this.borderWidth);
        invalidate();
    }

    /**
     * Takes effect at the next draw, since it does not invalidate.
     */
    public void setTextSizeRatio(float textSizeRatio) {
        this.textSizeRatio = textSizeRatio;
    }

    /**
     * Lets subclasses change the text without a redraw when they will invalidate anyway.
     */
    protected void setTextInternal(String text, boolean invalidate) {
        this.text = text;
        if (invalidate) {
            invalidate();
        }
    }

    public void setText(String text) {
        setTextInternal(text, true);
    }

    /**
     * Does not invalidate, so the new colour shows at the next redraw.
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackground(new ColorDrawable(color));
    }

    @Override
    public void setBackgroundResource(int backgroundResourceId) {
        final Resources res = getResources();
        final Drawable background = res.getDrawable(backgroundResourceId);
        setBackground(background);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * Does not call super, so the View's own background stays unset. The drawable is kept here and
     * drawn inside the clip in onDraw.
     */
    @Override
    public void setBackground(Drawable background) {
        backgroundDrawable = background;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Uses the measured size minus padding. The path is built at the origin and then offset by
        // the left and top padding so it sits inside the padding.
        int usableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int usableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // Set clip path
        clipPath.reset();
        clipPath.addPath(createSquirclePath(usableWidth, usableHeight));
        clipPath.offset(getPaddingLeft(), getPaddingTop());
    }

    private void initPaints() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(borderWidth);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(strokeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw for text sizing and placement.
        int usableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int usableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // The save and restore pair scopes the clip. Because the border is drawn after restore,
        // its stroke is not cut off at the path's inside edge.
        canvas.save();

        // Clip
        canvas.clipPath(clipPath);

        // Background
        if (backgroundDrawable != null) {
            // Bounds start at the view origin. The clip path limits what is visible of the
            // drawable.
            backgroundDrawable.setBounds(0,
                                         0,
                                         getMeasuredWidth() - getPaddingRight(),
                                         getMeasuredHeight() + getPaddingBottom());
            backgroundDrawable.draw(canvas);
        }

        // Text
        if (!TextUtils.isEmpty(text)) {
            // Text size: shrink until the text fits
            textPaint.setStrokeWidth(borderWidth / 2);
            // The stroke width is set to half the border width. Text starts at ratio times usable
            // height and the loop below shrinks it by 15% per pass until its width fits within the
            // usable height. Example: height 100 starts at 40 px; if the text measures about 130
            // px, it shrinks to 34 px (about 110 px), then 28.9 px (about 94 px), and stops. Empty
            // or null text skips this block entirely.
            textPaint.setTextSize(usableHeight * textSizeRatio);
            while (textPaint.measureText(text) > usableHeight) {
                textPaint.setTextSize(textPaint.getTextSize() * 0.85f);
            }

            // Text location
            float textHeight = textPaint.descent() - textPaint.ascent();
            // Half the leftover height plus top padding gives the top of the text box. Subtracting
            // the negative ascent then gives the baseline. Example: height 100, text height 40,
            // padding 10 give a shift of 40; with ascent -30, the baseline is at 70.
            float textShift = (usableHeight - textHeight) / 2 + getPaddingTop();
            // Integer division happens before the padding is added. With Align.CENTER this x is
            // the text's horizontal centre.
            float textLeft = usableWidth / 2 + getPaddingLeft();
            float textTop = textShift - textPaint.ascent();
            canvas.drawText(text, textLeft, textTop, textPaint);
        }

        // The source image
        super.onDraw(canvas);
        canvas.restore();

        // Border
        canvas.drawPath(clipPath, strokePaint);
    }

    /**
     * Exposes the stroke colour to subclasses.
     */
    protected int getColor() {
        return strokeColor;
    }

    /**
     * Each of the four cubics runs from one edge midpoint to the next, with both control points on
     * the corner between them, rounding the corners. Example: width 100, height 60 starts at
     * (0,30) and curves through control (0,0) to (50,0). Midpoints use integer division, so an odd
     * width of 101 puts them at x 50. The last curve ends at the start point without closing the
     * path.
     */
    public static Path createSquirclePath(int width, int height) {
        // Corners and edge midpoints of the bounds
        Path path = new Path();
        Point topLeft = new Point(0, 0);
        Point topRight = new Point(width, 0);
        Point bottomLeft = new Point(0, height);
        Point bottomRight = new Point(width, height);
        Point left = new Point(0, height / 2);
        Point top = new Point(width / 2, 0);
        Point right = new Point(width, height / 2);
        Point bottom = new Point(width / 2, height);

        // Create path
        path.moveTo(left.x, left.y);
        path.cubicTo(topLeft.x, topLeft.y, topLeft.x, topLeft.y, top.x, top.y);
        path.cubicTo(topRight.x, topRight.y, topRight.x, topRight.y, right.x, right.y);
        path.cubicTo(bottomRight.x,
                     bottomRight.y,
                     bottomRight.x,
                     bottomRight.y,
                     bottom.x,
                     bottom.y);
        path.cubicTo(bottomLeft.x,
                     bottomLeft.y,
                     bottomLeft.x,
                     bottomLeft.y,
                     left.x,
                     left.y);

        return path;
    }
}
