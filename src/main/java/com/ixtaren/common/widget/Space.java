/*
 * A content-free view that sizes itself from its suggested minimum and the measure spec. It can
 * draw one horizontal divider line, at its top or bottom edge, with colour, stroke width and mode
 * read from XML attributes. The mode is compared against the LinearLayout SHOW_DIVIDER constants.
 */
package com.ixtaren.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtaren.common.R;

public final class Space extends View {
    
    public Space(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    private int dividerMode;
    private Paint dividerPaint;
    public Space(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Space, 0, 0);
        // The default 0 equals SHOW_DIVIDER_NONE, so no divider is drawn unless one is configured.
        dividerMode = a.getInt(R.styleable.Space_dividerMode, 0);
        int color = a.getColor(R.styleable.Space_dividerColor, getResources().getColor(R.color.divider_line));
        int dividerHeight = a.getDimensionPixelSize(R.styleable.Space_dividerHeight, 0);
        
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With the default stroke width of 0, the Paint draws a one-pixel hairline rather than
        // nothing.
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(color);
        dividerPaint.setStrokeWidth(dividerHeight);
        a.recycle();
        
    }
    
    public Space(Context context) {
        this(context, null);
    }

    @Override
    @SuppressLint("WrongCall")
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The divider is painted by calling onDraw directly after super.draw; the lint suppression
        // covers that direct call.
        onDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dividerMode != LinearLayout.SHOW_DIVIDER_NONE) {
            // SHOW_DIVIDER_END draws on the last row, for example y 47 for a height of 48; any
            // other non-zero mode draws along the top edge.
            if (dividerMode == LinearLayout.SHOW_DIVIDER_END) {
                float y = getHeight() - 1;
                canvas.drawLine(0, y, getWidth(), y, dividerPaint);
            } else {
                canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
            }
        }
    }
    
    public void setShowDividers(int showDividers) {
        // Redraws only when the mode actually changes.
        if (showDividers != dividerMode) {
            dividerMode = showDividers;
            invalidate();
        }
    }
    
    /**
     * AT_MOST caps the size, EXACTLY replaces it, and UNSPECIFIED keeps it: for size 20, AT_MOST
     * 10 gives 10 and EXACTLY 50 gives 50.
     */
    private static int resolveMeasureSize(int size, int spec) {
        int mode = MeasureSpec.getMode(spec);
        int measureSize = MeasureSpec.getSize(spec);
        
        switch (mode) {
        case MeasureSpec.AT_MOST:
            size = Math.min(size, measureSize);
            break;
        case MeasureSpec.EXACTLY:
            size = measureSize;
            break;
        }
        
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveMeasureSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveMeasureSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
    
}
