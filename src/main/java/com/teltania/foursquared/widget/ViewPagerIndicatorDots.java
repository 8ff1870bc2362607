/*
 * Draws one dot per ViewPager page and highlights the current one. setNumberOfIndicators rebuilds
 * the dots and highlights the first. The pager must be given the listener from
 * getPageChangeListener for page changes to move the highlight. Taps on a dot report its index
 * through the DotSelectedListener. Colours are read once from styled attributes in the
 * constructor.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltania.foursquared.R;

public class ViewPagerIndicatorDots extends LinearLayout {


    public interface DotSelectedListener {
        void onDotSelected(int newSelectedDot);
    }
    /**
     * Both colours are applied as tints through setColorFilter and never change after
     * construction; grey defaults apply when an attribute is absent.
     */
    private int selectedColor;
    private int unselectedColor;
    private DotSelectedListener listener;

    public ViewPagerIndicatorDots(Context context) {
        this(context, null);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setGravity(Gravity.CENTER);
        // attrs may be null when the view is built in code, and then both getColor calls return
        // their defaults. recycle runs in finally so the TypedArray is released even if reading
        // fails.
        final TypedArray stylables = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicatorDots, 0, 0);
        try {
            selectedColor = stylables.getColor(1, ContextCompat.getColor(context, com.ixtaren.common.R.color.batman_medium_grey));
            unselectedColor = stylables.getColor(0, ContextCompat.getColor(context, 2131689515));
        } finally {
            stylables.recycle();
        }
    }

    /**
     * Clears all dots, then adds one per count, each tagged with its index. For example, 3 gives
     * dots tagged 0, 1 and 2 with dot 0 highlighted. A count of zero or less leaves no dots, and
     * selectDot(0) then does nothing.
     */
    public void setNumberOfIndicators(int numberOfIndicators) {
        this.removeAllViews();
        for (int i = 0; i < numberOfIndicators; i++) {
            addIndicator(i);
        }

        selectDot(0);
    }

    public void setViewPagerDotSelectedListener(DotSelectedListener listener) {
        this.listener = listener;
    }

    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return pageChangeListener;
    }

    /**
     * Only onPageSelected acts, so the highlight jumps once a page is selected instead of
     * following the scroll.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            selectDot(position);
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            // Do nothing
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // Do nothing
        }
    };

    private void addIndicator(int indictorIndex) {
        final ImageView view = new ImageView(getContext());
        view.setImageResource(2130838021);
        view.setColorFilter(unselectedColor);
        // The index is stored as a tag so the click handler can report it without a separate list.
        view.setTag(Integer.valueOf(indictorIndex));

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        layoutParams.setMargins(4, 0, 4, 0);

        addView(view, layoutParams);

        view.setOnClickListener(v -> onIndicatorClick(view, v));
    }




    /**
     * Only reports the tapped index; the highlight moves only when selectDot runs, for example
     * through onPageSelected.
     */
    void onIndicatorClick(ImageView view, View v) {
        if (listener != null) {
            listener.onDotSelected((Integer) view.getTag());
        }
    }

    /**
     * Will highlight the selected dot with the selectedColor, and set all of the others to unselectedColor
     * @param activeIndex The index of the dot that should be set to the "active" colour
     */
    private void selectDot(int activeIndex) {
        // Indices at or past the child count are ignored and the old highlight stays. For example,
        // with 3 dots an index of 3 changes nothing.
        if (activeIndex < this.getChildCount()) {
            // Unselect all other dots
            for (int i = 0; i < this.getChildCount(); i++) {
                ImageView imgView = (ImageView) this.getChildAt(i);
                // Every dot is reset to the unselected image and tint first, so exactly one dot
                // ends up highlighted whatever was selected before.
                imgView.setImageResource(2130838021);
                imgView.setColorFilter(unselectedColor);
            }
            ImageView selectedDot = (ImageView) this.getChildAt(activeIndex);
            selectedDot.setImageResource(2130838022);
            selectedDot.setColorFilter(selectedColor);
        }
    }
}
