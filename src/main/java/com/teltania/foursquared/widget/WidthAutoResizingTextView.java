package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixtaren.common.util.DimensionUtil;
import com.teltania.foursquared.R;

/**
 * Text view that picks the largest size in [minTextSize, maxTextSize] at which the text's
 * single-line measured width fits the view.
 */
public class WidthAutoResizingTextView extends TextView {

    private static final int defaultMinTextSize = (int) DimensionUtil.dpFloatToPx(18f);
    private static final int defaultMaxTextSize = (int) DimensionUtil.dpFloatToPx(80f);

    private int minTextSize = defaultMinTextSize;
    private int maxTextSize = defaultMaxTextSize;
    /**
     * Stays -1 until the first onSizeChanged. No resizing happens before a width is known.
     */
    private int viewWidth = -1;

    public WidthAutoResizingTextView(Context context) {
        this(context, null);
    }

    public WidthAutoResizingTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WidthAutoResizingTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // In the layout editor, styled attributes are skipped and the dp defaults are used.
        if (!isInEditMode()) {
            TypedArray stylables = context.obtainStyledAttributes(attributeSet, R.styleable.WidthAutoResizingTextView);
            try {
                minTextSize = stylables.getDimensionPixelSize(1, defaultMinTextSize);
                maxTextSize = stylables.getDimensionPixelSize(0, defaultMaxTextSize);
            } finally {
                stylables.recycle();
            }
        }
        resizeText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Rect drawingRect = new Rect();
        this.getDrawingRect(drawingRect);
        viewWidth = drawingRect.width();
        resizeText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Each text change re-runs the search at the current width.
        resizeText();
    }

    private void resizeText() {
        // TextView's constructor may call setText before this class's fields are initialised,
        // while viewWidth is still 0. This guard skips resizing then.
        if (this.viewWidth > 0) {
            // The search starts at max with an interval of max - min. Example with min 20 and max
            // 80: the interval halves 60, 30, 15, 7, 3, 1. If the text is too wide at 80, the next
            // try is 50, then 35 or 65, and so on, then single steps down.
            float bestTextSize = findBestTextSize(this.getText(), this.maxTextSize, this.maxTextSize - this.minTextSize);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestTextSize);
        }
    }

    /**
     * Performs a binary search to find the optimal text size for the given string.
     *
     * Algorithm:
     *
     * Step 1: Determine the max and min possible sizes for the text. Set size to the max.
     * Step 2: Measure the text. If it is wider than the view, choose all numbers below the current
     *         attempted size.
     *         If the text is NOT wider than the view, choose all numbers bigger than the current size.
     * Step 3: Repeat Step 2 with a new size that is half the current interval away from the current size.
     *         Once the interval is 1, step down one size at a time until the text fits or the min is reached.
     *
     * @param str Any valid CharSequence.
     * @param size The text size to try.
     * @param interval The current search interval.
     * @return Float for the best fit text size, which will be in the range [minTextSize, maxTextSize].
     */
    private float findBestTextSize(CharSequence str, int size, int interval) {
        // A range where min is not below max returns max without measuring.
        if (minTextSize >= maxTextSize) {
            return maxTextSize;
        }
        if (size <= minTextSize) {
            return minTextSize;
        }
        // An overshoot above max is clamped to max. Example: the text already fits at 80, so the
        // next try is 80 + 30.
        if (size > maxTextSize) {
            return maxTextSize;
        }
        int strWidth = measureTextWidth(str, size, this.getTypeface());
        if (interval == 1) {
            // At interval 1 the search only steps down. A fitting size is returned even if size +
            // 1 would also fit.
            return (strWidth > this.viewWidth) ? findBestTextSize(str, size - 1, 1) : size;
        } else {
            int newInterval = interval / 2;
            // A width equal to viewWidth counts as too wide here, but as fitting at interval 1.
            int newSize = (strWidth < this.viewWidth) ? size + newInterval : size - newInterval;
            return findBestTextSize(str, newSize, newInterval);
        }
    }

    private static int measureTextWidth(CharSequence str, float size, Typeface typeface) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
        paint.setTextSize(size);
        paint.setTypeface(typeface);
        // The width is rounded to whole pixels for comparison with viewWidth.
        return Math.round(paint.measureText(str.toString()));
    }
}
