package com.ixtaren.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Implementation of {@link ViewPager} that wraps the pager's height to fit its
 * children views
 *
 */
public class WrapHeightViewPager extends ViewPager {

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning false cancels one draw pass at a time while the height doesn't exceed the
        // vertical padding.
        getViewTreeObserver().addOnPreDrawListener(this::hasContentHeight);
    }

    private boolean mDrawDeferred;

    boolean hasContentHeight() {
        int pagerHeight = getHeight();
        int paddingTopAndBottom = getPaddingTop() + getPaddingBottom();

        boolean deferDraw = pagerHeight <= paddingTopAndBottom && !mDrawDeferred;
        mDrawDeferred = deferDraw;
        return !deferDraw;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mainViewHeight = 0;
        // the pager takes the height of its tallest child
        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            mainViewHeight = Math.max(child.getMeasuredHeight(), mainViewHeight);
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                mainViewHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }
}
