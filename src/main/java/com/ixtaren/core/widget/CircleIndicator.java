/*
 * A row of dots for paging. count dots of dotSize are drawn with dotSpacing before, between and
 * after them, and the dot at selectedIndex uses the selected paint. Sizes come from dimension
 * resources and may be overridden by XML attributes. When attributes are given, the unselected
 * colour is the selected colour at alpha 170; otherwise both are fixed white tones.
 */
package com.ixtaren.core.widget;

import com.ixtaren.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;


public class CircleIndicator extends View {

	private Paint selectedPaint;
	
	private Paint unselectedPaint;

	private int dotSize;
	
	private int dotSpacing;

	private int count;

	private int selectedIndex;

	private RectF dotRect = new RectF();

	public CircleIndicator(Context context) {
		super(context);
		
		initAttributes(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initAttributes(context, attrs);
	}

	public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initAttributes(context, attrs);
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		dotSize = getResources().getDimensionPixelSize(R.dimen.indicatorDotSize);
		dotSpacing = getResources().getDimensionPixelSize(R.dimen.spacingSmall);
		
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setStyle(Paint.Style.FILL);
    	// The alpha 0xaa equals the 170 used when the colour is derived from attributes.
    	unselectedPaint.setColor(0xaaffffff);
        unselectedPaint.setStrokeWidth(dotSize);
        
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
    	selectedPaint.setColor(0xffffffff);
        selectedPaint.setStrokeWidth(dotSize);
        
        if(attrs != null) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator, 0, 0);
            
            // The resource values read above become the defaults for the XML overrides.
            dotSize = styledAttrs.getDimensionPixelSize(R.styleable.CircleIndicator_dotSize, dotSize);
    		dotSpacing = styledAttrs.getDimensionPixelSize(R.styleable.CircleIndicator_dotSpacing, dotSpacing);
            
            int selectedColor = styledAttrs.getColor(R.styleable.CircleIndicator_selectedColor, context.getResources().getColor(R.color.indicatorSelected));
            selectedPaint.setColor(selectedColor);
            
            // Keeps the selected colour's RGB and lowers the alpha to 170 for the other dots.
            int unselectedColor = Color.argb(170, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor));
            unselectedPaint.setColor(unselectedColor);
            
            styledAttrs.recycle();
        }
	}
	
	public void setDotSpacing(int dotSpacing) {
		// No invalidate or relayout is requested, so the new spacing appears at the next measure
		// and draw.
		this.dotSpacing = dotSpacing;
	}
	
	/**
	 * Get current number of dots
	 * 
	 * @return the number of dots
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Set the circle dots number
	 * 
	 * @param count
	 *            the amount of dots
	 */
	public void setCount(int count) {
		this.count = count;
		// An index at or past the new count becomes count itself, which matches no dot. For
		// example, count 3 with index 5 becomes 3, so no dot is drawn as selected.
		this.selectedIndex = (this.selectedIndex < this.count) ? this.selectedIndex : this.count;
		invalidate();
		requestLayout();
	}

	/**
	 * Sets the index of selected tab
	 * 
	 * @param newSelectedIndex
	 *            Index of selected bullet
	 */
	public void setSelectedIndex(int newSelectedIndex) {
		// Indices at or above count are refused with an exception.
		if (newSelectedIndex < count) {
			selectedIndex = newSelectedIndex;
			invalidate();
		} else {
			throw new IllegalArgumentException("Index cannot exceed count!");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size ignores the parent's specs. For 3 dots of 8 px with 4 px spacing the width is
		// 24 + 16 = 40, and the height is 16.
		int dots = (count * dotSize) + ((count + 1) * dotSpacing);
		setMeasuredDimension(dots, dotSize * 2);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Dots start after one spacing from the left edge, sit at the top, and fill the upper half
		// of the measured height.
		int cx = dotSpacing;
		for (int i = 0; i < count; ++i) {
			dotRect.set(cx, 0, cx + dotSize, dotSize);
			canvas.drawOval(dotRect, (i == selectedIndex) ? selectedPaint
					: unselectedPaint);
			cx += dotSize + dotSpacing;
		}
	}
}
