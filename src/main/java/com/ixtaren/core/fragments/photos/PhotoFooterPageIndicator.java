/*
 * Horizontal strip of per-page footers kept in step with a ViewPager. setViewPager registers this
 * view with the pager through pager.a(this), and the pager then drives the a and b callbacks,
 * which scroll the strip and pass each event on to the optional PageInfoProvider. Each footer is
 * getWidth() + pager.d() wide, so page n starts at scroll x = n * (getWidth() + pager.d()).
 * setViewPager must run before setCurrentPage, populatePages or any callback, since they all
 * dereference pager.
 */
package com.ixtaren.core.fragments.photos;

import com.ixtaren.core.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.aX;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.core.Ids;

/**
 * Horizontal strip of page footers that follows the scroll position of a {@link ViewPager}. It never consumes
 * touches itself.
 */
public class PhotoFooterPageIndicator extends HorizontalScrollView implements aX {
    
    ViewPager pager;
    /**
     * Last page passed to setCurrentPage, either directly or through the selection callback.
     */
    int currentPage;
    LinearLayout container;
    PageInfoProvider pageInfoProvider;

    private OnClickListener pageClickListener = new PageClickListener(this);

    @Override
    public void a(int position) {
        setCurrentPage(position);
        if (pageInfoProvider != null) {
            pageInfoProvider.onPageSelected(position);
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolls by whole footers plus the pager's pixel offset. For example, width 1080,
        // pager.d() 20, position 2 and offset 300 give scrollTo(1100 * 2 + 300) = 2500.
        scrollTo((getWidth() + pager.d()) * position + positionOffsetPixels, 0);
        if (pageInfoProvider != null) {
            pageInfoProvider.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void b(int state) {
        if (pageInfoProvider != null) {
            pageInfoProvider.onPageScrollStateChanged(state);
        }
    }

    /**
     * Returning false from the intercept lets touches reach the footer children, so their click
     * listener still fires.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;   // never consumes any touches
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;   // never consumes any touches
    }

    public PhotoFooterPageIndicator(final Context context) {
        this(context, null);
    }

    public PhotoFooterPageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the single LinearLayout child to at least the width of this
        // scroll view.
        setFillViewport(true);

        setHorizontalScrollBarEnabled(false);
        setFocusableInTouchMode(false);
        setFocusable(false);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager pager) {
        this.pager = pager;
        this.pager.a(this);

        pager.getViewTreeObserver().addOnGlobalLayoutListener(new PagerLayoutListener(this));   // first sync on layout
    }

    public void setPageInfoProvider(final PageInfoProvider pageInfoProvider) {
        this.pageInfoProvider = pageInfoProvider;
    }

    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
        scrollTo(this.currentPage * (getWidth() + pager.d()), 0);
    }

    /**
     * Populate the container with one footer view per page of the pager's adapter
     */
    public void populatePages() {
        container.removeAllViews();
        final int count = pager.b().getCount();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Titles are filled only if a PageInfoProvider is already set, so call setPageInfoProvider
        // first. The tag carries the page index for the shared click listener.
        for (int i = 0; i < count; i++) {
            final View view = inflater.inflate(R.layout.photoFooterPage, container, false);
            final TextView primary = (TextView) view.findViewById(Ids.pageTitle);
            final TextView secondary = (TextView) view.findViewById(Ids.pageSubtitle);
            if (pageInfoProvider != null) {
                primary.setText(pageInfoProvider.getPageTitle(i));
                secondary.setText(pageInfoProvider.getPageSubtitle(i));
            }
            view.setTag(i);
            view.setOnClickListener(pageClickListener);
            // Width is read from getWidth() at call time, so populating before this view is laid
            // out gives footers only pager.d() wide.
            container.addView(view, new LinearLayout.LayoutParams(getWidth() + pager.d(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Each call registers one more PagesLayoutListener on the container's tree observer.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new PagesLayoutListener(this));
    }
}
