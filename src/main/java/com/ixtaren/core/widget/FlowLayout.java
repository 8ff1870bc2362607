/*
 * Lays out children left to right in rows, starting a new row when the next child does not fit the
 * remaining width, with optional spacing, centering, a row limit and a trailing view reserved on
 * the final row. onMeasure walks the non-GONE children to add up row heights for the measured
 * height. onLayout repeats the row breaking to build a per-row list of item count and summed child
 * width, then places children row by row from that list. Children past the last placed index are
 * set INVISIBLE and remembered, so the next pass can restore them before hiding again, and a
 * listener is told when each pass ends.
 */
package com.ixtaren.core.widget;

import com.ixtaren.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;


import java.util.ArrayList;
import java.util.List;

/**
 * Similar to a linear layout in horizontal mode, except items wrap around to the start of the next row when they overflow.
 */
public class FlowLayout extends ViewGroup {
	private int horizontalSpacing;
	private int verticalSpacing;
	/**
	 * Row limit; a negative value means unlimited, which is the attribute default of -1. Zero or
	 * below also turns off the trailing view.
	 */
	private int maxLines;
	private boolean centered;
	/**
	 * Together with a positive maxLines, makes the last child a trailing view placed at the end of
	 * the final allowed row.
	 */
	private boolean moreEnabled;
	/**
	 * When set, onLayout stops opening new rows once they would run past the view's height.
	 */
	private boolean stopOnOverflow;
	private FlowLayoutListener listener;
	private int laidOutCount = 0;
	/**
	 * Children this view set INVISIBLE in the previous layout; only these are made VISIBLE again,
	 * so children hidden by other code are left alone.
	 */
	private final List<View> hiddenChildren = new ArrayList<View>();
	
	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try {
			horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
			verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
			maxLines = a.getInteger(R.styleable.FlowLayout_maxLines, -1);
			centered = a.getBoolean(R.styleable.FlowLayout_centered, false);
			stopOnOverflow = a.getBoolean(R.styleable.FlowLayout_stopOnOverflow, false);
		} finally {
			a.recycle();
		}
	}
	
	/**
	 * Like the other setters, this only stores the value, which applies at the next measure and
	 * layout pass.
	 */
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}
	
	public void setCentered(boolean centered) {
		this.centered = centered;
	}
	
	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}
	
	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}
	
	private boolean hasMoreView() {
		return moreEnabled && maxLines > 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Available row width excludes horizontal padding; widthUsed below is compared against
		// this value.
		final int parentWidth = MeasureSpec.getSize(widthMeasureSpec) 
								- getPaddingRight() - getPaddingLeft();
		int height = 0;
		
		int widthUsed = 0;
		int heightUsed = 0;
		int lineHeight = 0;
		int currentLine = 1;
		
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			
			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();
			
			// widthUsed carries a trailing horizontalSpacing after each child. With parentWidth
			// 100, spacing 10 and children of width 40, the first two fit (widthUsed 50, then 100)
			// and the third sees spaceLeft 0 and wraps.
			final int spaceLeft = parentWidth - widthUsed;
			if (childWidth > spaceLeft) {
				// On the last allowed row, measuring stops, so later children add no height.
				if (maxLines < 0 || currentLine != maxLines) {
					widthUsed = 0;
					heightUsed += lineHeight + verticalSpacing;
					lineHeight = 0;
					
					++currentLine;
				} else {
					break;
				}
			}
			
			lineHeight = Math.max(childHeight, lineHeight);
			widthUsed += childWidth + horizontalSpacing;
		}
		// The last child is measured even when GONE so onLayout can read its measured width when
		// reserving room for it.
		if (hasMoreView()) {
			View child = getLastChild();
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
		
		// Total height is the rows above plus the tallest child of the current row, plus vertical
		// padding.
		height += heightUsed + lineHeight;
		height += getPaddingBottom() + getPaddingTop();
		
		setMeasuredDimension(resolveSize(parentWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private View getLastChild() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	/**
	 * True when every later child is GONE, and always true for the final index.
	 */
	private boolean isLastVisibleChild(int index) {
		for (int k = index + 1; k < getChildCount(); k++) {
			if (getChildAt(k).getVisibility() != View.GONE) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		
		int xUsed = getPaddingLeft();
		int yUsed = getPaddingTop();
		int lineHeight = 0;
		
		// Unlike onMeasure, this width includes padding; spaceRequired adds paddingRight and xUsed
		// starts at paddingLeft to compensate.
		final int parentWidth = r - l;
		final int parentHeight = b - t;
		final int moreViewWidth = getLastChild() != null ? getLastChild().getMeasuredWidth() : 0;
		
		// One entry per row: first is the number of items, second is the sum of their widths
		// without spacing, used later for centering and for stepping through children.
		List<Pair<Integer, Integer>> lineInfo = new ArrayList<Pair<Integer, Integer>>();
		int itemCount = 0;
		int lineWidthUsed = 0;
		
		for (int i = 0; i < getChildCount(); i++) {
			// True while filling the row with index maxLines - 1; for example, with maxLines 3 it
			// becomes true once two rows are recorded.
			boolean forceToEol = maxLines > 0 && lineInfo.size() == maxLines - 1;
			
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			
			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();
			lineHeight = Math.max(childHeight, lineHeight);
			
			// With width 200, padding 8 on each side, spacing 10 and children of width 60:
			// 8+60+8=76 fits and xUsed becomes 78; 78+60+8=146 fits and xUsed becomes 148;
			// 148+60+8=216 overflows and wraps.
			int spaceRequired = xUsed + childWidth + getPaddingRight();
			boolean lastChild = isLastVisibleChild(i);
			
			if (forceToEol && hasMoreView() && !lastChild) {
				// reserve room for the more view.
				spaceRequired += horizontalSpacing + moreViewWidth;
			}
			
			if (spaceRequired > parentWidth) {
				// On the final row, the overflowing child gives way to the trailing view: the
				// count grows by one slot for it, its width is added to the row, and the scan
				// ends.
				if (forceToEol && hasMoreView()) {
					// add a more view.
					itemCount++;
					lineInfo.add(new Pair<Integer, Integer>(itemCount, lineWidthUsed + moreViewWidth));
					break;
				}
				
				// The open row is not recorded when this break fires, so its children are left
				// unplaced.
				if (stopOnOverflow && yUsed + y + lineHeight > parentHeight) {
					break;
				}
				
				// The wrapping child opens the new row, and the finished row is recorded with the
				// count and width it had before this child.
				xUsed = getPaddingLeft() + childWidth + horizontalSpacing;
				yUsed += lineHeight + verticalSpacing;
				lineInfo.add(new Pair<Integer, Integer>(itemCount, lineWidthUsed));
				lineWidthUsed = 0;
				
				itemCount = 1;
				lineWidthUsed += childWidth;
				
				// If the wrapping child is the last visible one, its single-item row must be
				// recorded now because the loop ends.
				if (lastChild) {
					lineInfo.add(new Pair<Integer, Integer>(itemCount, lineWidthUsed));
				}
			} else {
				xUsed += childWidth + horizontalSpacing;
				itemCount += 1;
				lineWidthUsed += childWidth;
				if (lastChild) {
					lineInfo.add(new Pair<Integer, Integer>(itemCount, lineWidthUsed));
				}
			}
		}
		
		// Caps placement at maxLines when it is set; lineInfo can hold fewer rows than that.
		final int maxLine;
		if (maxLines >= 0) {
			maxLine = Math.min(maxLines, lineInfo.size());
		} else {
			maxLine = lineInfo.size();
		}
		
		int childIndex = 0;
		laidOutCount = 0;
		for (int i = 0; i < maxLine; i++) {
			lineHeight = 0;
			Pair<Integer, Integer> info = lineInfo.get(i);

			if (centered) {
				// Centers the children plus the gaps between them in the full width, ignoring
				// padding. For example, width 200 with two items totalling 120 and spacing 10
				// gives x = (200-120-10)/2 = 35.
				x = (parentWidth - info.second - ((info.first - 1) * horizontalSpacing)) / 2;
			} else {
				x = getPaddingLeft();
			}
			
			// only visible children count toward the items of the line
			for (int j = 0; j < info.first; ) {
				final View child;
				
				// The trailing view takes the last slot of the final row without consuming
				// childIndex.
				if (i == maxLine - 1 && j == info.first - 1 && hasMoreView()) {
					// Get the more view and don't increment the childIndex if this is the final line
					// and this is the last item in the pre-calculated lineInfo.
					child = getLastChild();
				} else {
					child = getChildAt(childIndex++);
				}
				// Skipping a GONE child without advancing j keeps it out of the row's item count
				// while childIndex still moves past it.
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				
				final int cw = child.getMeasuredWidth();
				final int ch = child.getMeasuredHeight();
				lineHeight = Math.max(ch, lineHeight);
				
				child.layout(x, y, x + cw, y + ch);
				x += cw + horizontalSpacing;
				j++;
			}
			
			y += lineHeight + verticalSpacing;
			// Adds row slots, which include the trailing view's slot when one was placed.
			laidOutCount += info.first;
		}
		
		// Children after the last placed index are hidden. Children hidden by an earlier pass
		// are made visible again first.
		for (View hidden : hiddenChildren) {
			if (hidden.getVisibility() == View.INVISIBLE) {
				hidden.setVisibility(View.VISIBLE);
			}
		}
		hiddenChildren.clear();
		// childIndex now points at the first child not taken by the placement loop; each VISIBLE
		// child from there on is hidden and recorded.
		for (int i = childIndex; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.setVisibility(View.INVISIBLE);
				hiddenChildren.add(child);
			}
		}
		
		// notify listener after we laid out everything.
		if (listener != null) {
			// Runs after positions and visibility are final, so the listener can read
			// getLaidOutCount.
			listener.onLayoutFinished();
		}
	}
	
	/**
	 * @return the number of children laid out by the last layout pass.
	 */
	public int getLaidOutCount() {
		return laidOutCount;
	}

	public void setListener(FlowLayoutListener listener) {
		this.listener = listener;
	}
}
