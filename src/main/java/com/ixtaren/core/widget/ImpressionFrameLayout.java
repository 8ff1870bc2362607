/*
 * Frame layout that reports an impression to a listener whenever a chosen child's on-screen area
 * reaches a set fraction of its full size. While attached, global-layout and scroll-changed
 * listeners built with this view are registered on the view tree observer, and they are removed on
 * detach. checkImpression does the test, and every call that finds the child visible enough
 * invokes onImpression, so repeated layouts or scrolls can report more than once.
 */
package com.ixtaren.core.widget;

import com.ixtaren.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;


/**
 * {@link FrameLayout} that looks for visibility change w.r.t view-tree.
 */
public class ImpressionFrameLayout extends FrameLayout implements ImpressionTracker {

	private ImpressionListener listener;
	/**
	 * Defaults to 0, so the first child is checked.
	 */
	private int impressionChildIndex;
	private boolean multiChildAllowed;

	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ImpressionLayoutListener(this);
	private ViewTreeObserver.OnScrollChangedListener scrollListener = new ImpressionScrollListener(this);
	/**
	 * Required fraction of the child's area on screen; the default 1.0 means fully visible.
	 */
	private final float visibleThreshold;

	public ImpressionFrameLayout(Context context) {
		this(context, null);
	}

	public ImpressionFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	synchronized void checkImpression() {
		if (listener != null) {
			// With a listener set, any child count other than one fails, zero included, unless
			// multiChildAllowed is true.
			if (getChildCount() != 1 && !multiChildAllowed) {
				throw new IllegalStateException(
						"ImpressionLinearLayout should have exactly 1 child view or use setImpressionChildIndex(int childIndex).");
			}
			if (isViewVisible(getChildAt(impressionChildIndex), visibleThreshold)) {
				listener.onImpression();
			}
		}
	}

	public ImpressionFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImpressionFrameLayout, 0, 0);
		try {
			visibleThreshold = a.getFloat(R.styleable.ImpressionFrameLayout_visibleThreshold, 1.0f);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		getViewTreeObserver().addOnScrollChangedListener(scrollListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the same listener instances added on attach, before super detaches the view.
		getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
		getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
		super.onDetachedFromWindow();
	}
	
	public void setListener(ImpressionListener listener) {
		this.listener = listener;
	}

	private static boolean isViewVisible(View view, float threshold) {
		if (view.getVisibility() != View.VISIBLE)
			return false;

		Rect visibleRect = new Rect();
		if (!view.getGlobalVisibleRect(visibleRect))
			return false;

		// A 100 by 200 child with 100 by 150 on screen gives a ratio of 0.75, which fails the
		// default threshold of 1.0.
		float visibleArea = visibleRect.width() * visibleRect.height();
		if (visibleArea == 0)
			return false;

		float visibleRatio = visibleArea / (view.getWidth() * view.getHeight());
		// The small epsilon lets a ratio that rounds just below the threshold still count.
		return visibleRatio + 0.00001f >= threshold;
	}
}
