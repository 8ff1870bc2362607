/*
 * A ViewPager that stores objects by page position and passes each scroll offset to a hook that
 * subclasses can override. Child clipping is turned off so neighbouring pages show past its edges.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class OpinionatorViewPager extends ViewPager {
    /**
     * An insertion-ordered map from page position to object. Setting the same position again
     * replaces the earlier object.
     */
    private HashMap<Integer, Object> pageObjects = new LinkedHashMap<>();

    public OpinionatorViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Show neighboring pages past edges of viewpager
        setClipChildren(false);
    }

    public void setPageObject(final Object obj, final int position) {
        pageObjects.put(position, obj);
    }

    public void onPageOffsetChanged(final int position, final float positionOffset) {
        // no-op by default
    }

    @Override public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Offsets within 0.0001 of zero are reported as exactly 0: 0.00005 becomes 0, while 0.3
        // passes through. The hook runs before the superclass handles the scroll.
        onPageOffsetChanged(position, isNearZero(positionOffset) ? 0f : positionOffset);
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    private boolean isNearZero(final float num) {
        return Math.abs(num) < 0.0001;
    }
}
