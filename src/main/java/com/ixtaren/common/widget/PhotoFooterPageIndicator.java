/*
 * Shows a horizontal strip of footer items, one per ViewPager page, and keeps it scrolled in step
 * with the pager. setViewPager registers the strip as the pager's page listener and builds the
 * items on the pager's first global layout. Each item is exactly one page wide (this view's width
 * plus the pager's page margin), so scrolling by page index times that width lines item N up with
 * page N. An optional PageFooterAdapter supplies item texts, handles item taps and receives every
 * forwarded page-change callback. The strip consumes no touches itself, so it only moves when the
 * pager moves.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.common.R;

public class PhotoFooterPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private PageFooterAdapter pageListener;
    private int currentItem;
    private LinearLayout footerLayout;


    public PhotoFooterPageIndicator(Context context) {
        this(context, null);
    }

    public PhotoFooterPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Default states
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setFocusableInTouchMode(false);
        setFocusable(false);

        footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the view, which is what gives the scroll
        // view a range to scroll over.
        addView(footerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // ViewPager keeps a single listener set this way, so this replaces one registered earlier;
        // code that needs the page events should use the PageFooterAdapter.
        this.viewPager.setOnPageChangeListener(this);
        // Building is deferred until a layout pass has happened, because item widths come from
        // getWidth(), which is 0 before layout. The listener removes itself, so this runs only
        // once per setViewPager call.
        this.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                populateFooter();
                PhotoFooterPageIndicator.this.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void setOnPageChangeListener(PageFooterAdapter pageFooterAdapter) {
        this.pageListener = pageFooterAdapter;
    }

    /**
     * Every default returns null or does nothing, so a subclass overrides only what it needs; a
     * null title or subtitle leaves that TextView empty.
     */
    public static class PageFooterAdapter extends ViewPager.SimpleOnPageChangeListener {

        public CharSequence getTitle(final int position) {
            return null;
        }

        public CharSequence getSubtitle(final int position) {
            return null;
        }

        public CharSequence getCaption(final int position) {
            return null;
        }

        public void onItemClick(final int position) {
            //Do nothing
        }
    }


    public void setCurrentItem(final int position) {
        currentItem = position;
        // Example: width 360, page margin 20, position 2 gives scrollTo(2 * 380) = 760, the left
        // edge of the third item.
        scrollTo(currentItem * (getWidth() + viewPager.getPageMargin()), 0);
    }

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override public void onClick(final View v) {
            // The tag is the page index set in populateFooter. Taps are ignored when no
            // PageFooterAdapter was given through setOnPageChangeListener.
            if (pageListener != null) {
                pageListener.onItemClick((Integer) v.getTag());
            }
        }
    };

    public void populateFooter() {
        // Rebuilding starts from an empty row, so calling this again after the adapter's count
        // changes does not duplicate items.
        footerLayout.removeAllViews();
        // Needs the pager to have an adapter already; a count of 0 leaves the row empty.
        final int footerSize = viewPager.getAdapter().getCount();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < footerSize; i++) {
            final View view = layoutInflater.inflate(R.layout.footer_photo_detail, footerLayout, false);
            final TextView titleTextView = (TextView)view.findViewById(R.id.tvTitle);
            final TextView subtitleTextView = (TextView)view.findViewById(R.id.tvSubtitle);
            final TextView captionTextView = (TextView)view.findViewById(R.id.tvCaption);
            // Without a PageFooterAdapter the items keep the text from the inflated layout.
            if (pageListener != null) {
                titleTextView.setText(pageListener.getTitle(i));
                subtitleTextView.setText(pageListener.getSubtitle(i));
                final CharSequence caption = pageListener.getCaption(i);
                if (TextUtils.isEmpty(caption)) {
                    captionTextView.setVisibility(GONE);
                } else {
                    captionTextView.setVisibility(VISIBLE);
                    captionTextView.setText(caption);
                }
            }
            // The page index stored as the tag is what itemClickListener reports back.
            view.setTag(i);
            view.setOnClickListener(itemClickListener);
            footerLayout.addView(view, new LinearLayout.LayoutParams(getWidth() + viewPager.getPageMargin(), ViewGroup.LayoutParams.MATCH_PARENT));
          }
          // The scroll to currentItem waits until the new items have been laid out, so it is
          // measured against their real widths.
          footerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                  setCurrentItem(currentItem);
                  footerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
              }
          });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means the user cannot drag or fling the strip;
        // taps still reach the item click listeners.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override public void onPageScrollStateChanged(final int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Follows the pager pixel by pixel. Example: width 360, margin 20, position 1, offset 180
        // px gives 380 + 180 = 560.
        scrollTo((getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels, 0);
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override public void onPageSelected(final int position) {
        setCurrentItem(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }
}
