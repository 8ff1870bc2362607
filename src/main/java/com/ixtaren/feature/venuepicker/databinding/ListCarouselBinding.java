package com.ixtaren.feature.venuepicker.databinding;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixtaren.feature.venuepicker.R;
import com.teltania.foursquared.widget.ViewPagerIndicatorDots;

/**
 * The views of layout list_carousel (a merge layout, inflated into its parent), looked up once by
 * id (the role of a view binding class).
 */
public final class ListCarouselBinding {

    private final ViewGroup rootView;

    public final ViewPager pager;
    public final ViewPagerIndicatorDots indicator;

    private ListCarouselBinding(ViewGroup rootView, ViewPager pager, ViewPagerIndicatorDots indicator) {
        this.rootView = rootView;
        this.pager = pager;
        this.indicator = indicator;
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    public static ListCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.list_carousel, parent);
        return new ListCarouselBinding(parent, (ViewPager) parent.findViewById(R.id.pager),
                (ViewPagerIndicatorDots) parent.findViewById(R.id.indicator));
    }
}
