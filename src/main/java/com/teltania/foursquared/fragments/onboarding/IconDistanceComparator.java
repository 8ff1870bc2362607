package com.teltania.foursquared.fragments.onboarding;

import android.widget.ImageView;

import java.util.Comparator;

/**
 * Orders the icons nearest first by their distance to the personalize icon, in window
 * coordinates: an icon's window position is the container's plus its own offset.
 */
final class IconDistanceComparator implements Comparator<ImageView> {
    private final PersonalizingAnimationFragment fragment;
    private final int[] destination;
    private final int[] container;

    IconDistanceComparator(PersonalizingAnimationFragment fragment, int[] destination, int[] container) {
        this.fragment = fragment;
        this.destination = destination;
        this.container = container;
    }

    @Override
    public int compare(ImageView left, ImageView right) {
        return Double.compare(distance(left), distance(right));
    }

    private double distance(ImageView icon) {
        float dx = container[0] + icon.getX() - destination[0];
        float dy = container[1] + icon.getY() - destination[1];
        return Math.hypot(dx, dy);
    }
}
