package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out children left to right and wraps them onto new lines. A negative maxLineCount means no
 * line cap. With ensureLastView and a positive cap, the last child is always kept on the final
 * line.
 */
public class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;
    private int maxLineCount;
    private boolean horizontalCenter;
    private boolean wholeRowsOnly;
    private boolean ensureLastView;
    private int numVisibleItems;
    private OnFinishLayoutListener finishLayoutListener;

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private View getLastChild() {
        if (getChildCount() > 0) {
            return getChildAt(getChildCount() - 1);
        }

        return null;
    }

    private boolean isLastVisibleChild(int index) {
        for (int k = index + 1; k < getChildCount(); k++) {
            if (getChildAt(k).getVisibility() != GONE) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onLayout(
        boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int lineTop = getPaddingTop();
        int maxWidth = right - left;
        int maxHeight = bottom - top;

        int lastWidth = 0;
        if (getLastChild() != null) {
            lastWidth = getLastChild().getMeasuredWidth();
        }

        // Each pair is (views on the line, summed child widths), with spacing excluded. The second
        // pass relies on both values.
        List<Pair<Integer, Integer>> lineDimensions = new ArrayList<Pair<Integer, Integer>>();

        int maxLineHeight = 0;
        int lineWidth = 0;
        int lineNumViews = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Checked before this child is placed. It is true while filling the final line that
            // maxLineCount allows.
            boolean lastLine = (maxLineCount > 0) && (lineDimensions.size() == maxLineCount - 1);
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            maxLineHeight = Math.max(child.getMeasuredHeight(), maxLineHeight);

            // Here paddingLeft is the running x position, which already includes the spacing after
            // each placed child.
            int newLineWidth = paddingLeft + childWidth + getPaddingRight();
            boolean lastChild = isLastVisibleChild(i);

            // On the final line, room is kept for the last child and its gap, unless this child is
            // the last child itself.
            if (lastLine && getEffectiveEnsureLastView() && !lastChild) {
                newLineWidth += horizontalSpacing + lastWidth;
            }

            if (newLineWidth > maxWidth) {
                // The final line is closed with one extra slot that the last child will fill, and
                // no further children are placed.
                if (lastLine && getEffectiveEnsureLastView()) {
                    lineDimensions.add(new Pair<Integer, Integer>(
                        lineNumViews + 1, lineWidth + lastWidth));
                    break;
                }

                // This stops before starting a line that would pass the bottom edge. The pending
                // line is never recorded, so its views end up hidden.
                if (wholeRowsOnly
                    && lineTop + paddingTop + maxLineHeight > maxHeight) {
                    break;
                }

                lineDimensions.add(new Pair<Integer, Integer>(
                    lineNumViews, lineWidth));

                // The overflowing child starts the new line, so the running x already counts it.
                paddingLeft = getPaddingLeft() + childWidth + horizontalSpacing;
                lineTop += verticalSpacing + maxLineHeight;
                lineWidth = childWidth;
                lineNumViews = 1;
                // The loop ends after this child, so its one-view line must be recorded here.
                if (lastChild) {
                    lineDimensions.add(new Pair<Integer, Integer>(1, childWidth));
                }

            } else {
                paddingLeft += horizontalSpacing + childWidth;
                lineNumViews++;
                lineWidth += childWidth;
                if (lastChild) {
                    lineDimensions.add(new Pair<Integer, Integer>(
                        lineNumViews, lineWidth));
                }
            }
        }

        // A maxLineCount of 0 places no lines. A negative value keeps every line.
        int totalLines = maxLineCount >= 0 ? Math.min(maxLineCount, lineDimensions.size()) : lineDimensions.size();
        numVisibleItems = 0;
        int childIndex = 0;
        for (int i = 0; i < totalLines; i++) {
            Pair<Integer, Integer> lineLayout = lineDimensions.get(i);
            int lineStartX;
            if (horizontalCenter) {
                // Half of the free width. Example: maxWidth 300, widths summing to 200, 3 views
                // and spacing 10 give (300 - 200 - 2*10) / 2 = 40. Padding is not part of this.
                lineStartX = (maxWidth - lineLayout.second - (lineLayout.first - 1) * horizontalSpacing) / 2;
            } else {
                lineStartX = getPaddingLeft();
            }

            maxLineHeight = 0;
            int j = 0;
            // Gone children are skipped without counting towards the line.
            while (j < lineLayout.first) {
                View child = null;

                // The last slot of the final line takes the last child instead of the next one in
                // order, so childIndex does not advance.
                if ((i == totalLines - 1) && (j == lineLayout.first - 1) && getEffectiveEnsureLastView()) {
                    child = getLastChild();
                } else {
                    child = getChildAt(childIndex);
                    childIndex++;
                }

                if (child.getVisibility() == GONE) {
                    continue;
                }

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                maxLineHeight = Math.max(childHeight, maxLineHeight);
                // From here on, paddingTop is reused as the running top of the current line.
                child.layout(lineStartX, paddingTop, lineStartX + childWidth, childHeight + paddingTop);
                lineStartX += childWidth + horizontalSpacing;
                j++;
            }
            paddingTop += verticalSpacing + maxLineHeight;
            // This count includes the substituted last child.
            numVisibleItems += j;
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == GONE) {
                continue;
            }
            // Children the second pass never reached become INVISIBLE. The kept last child stays
            // visible.
            boolean shown = (i == getChildCount() - 1 && getEffectiveEnsureLastView()) || i < childIndex;
            getChildAt(i).setVisibility(shown ? VISIBLE : INVISIBLE);
        }

        if (finishLayoutListener != null) {
            finishLayoutListener.onFinishLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        // With no children this stays 1 and lineHeight stays 0, so the height is just the vertical
        // padding.
        int totalLines = 1;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (lineWidth + childWidth > maxWidth) {
                // Once the cap is reached, later children are not measured, and the height covers
                // only the capped lines.
                if (maxLineCount >= 0 && totalLines == maxLineCount) {
                    // don't bother measuring items past the max line count.
                    break;
                }

                lineWidth = 0;
                totalHeight += verticalSpacing + lineHeight;
                lineHeight = 0;
                totalLines++;
            }
            lineHeight = Math.max(childHeight, lineHeight);
            lineWidth += childWidth + horizontalSpacing;
        }

        // The last child is measured even when the loop stopped early, because onLayout may place
        // it.
        if (getEffectiveEnsureLastView() && getLastChild() != null) {
            measureChild(getLastChild(), widthMeasureSpec, heightMeasureSpec);
        }

        int height = 0;

        totalHeight += lineHeight;
        height += totalHeight + getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(
            resolveSize(maxWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec));
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            this.horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            this.verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
            // The default of -1 means no line cap.
            this.maxLineCount = a.getInteger(R.styleable.FlowLayout_maxLineCount, -1);
            this.horizontalCenter = a.getBoolean(R.styleable.FlowLayout_horizontalCenter, false);
            wholeRowsOnly = a.getBoolean(R.styleable.FlowLayout_wholeRowsOnly, false);
        } finally {
            a.recycle();
        }

        numVisibleItems = 0;
    }

    private boolean getEffectiveEnsureLastView() {
        // ensureLastView only takes effect when maxLineCount is positive.
        return ensureLastView && maxLineCount > 0;
    }

    public boolean getEnsureLastView() {
        return ensureLastView;
    }

    public boolean getHorizontalCenter() {
        return horizontalCenter;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getMaxLineCount() {
        return maxLineCount;
    }

    /**
     * This is recomputed on every onLayout and stays 0 until the first layout.
     */
    public int getNumVisibleItems() {
        return numVisibleItems;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public boolean getWholeRowsOnly() {
        return wholeRowsOnly;
    }

    public void setEnsureLastView(boolean ensureLastView) {
        this.ensureLastView = ensureLastView;
    }

    public void setHorizontalCenter(boolean horizontalCenter) {
        this.horizontalCenter = horizontalCenter;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }

    public void setOnFinishOnLayoutListener(OnFinishLayoutListener listener) {
        this.finishLayoutListener = listener;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public void setWholeRowsOnly(boolean wholeRowsOnly) {
        this.wholeRowsOnly = wholeRowsOnly;
    }

    public interface OnFinishLayoutListener {
        void onFinishLayout();
    }
}
