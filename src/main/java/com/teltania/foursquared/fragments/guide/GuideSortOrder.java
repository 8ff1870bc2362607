package com.teltania.foursquared.fragments.guide;

import android.content.Context;

import com.teltania.foursquared.viewmodel.GuideViewModel;

/**
 * Sort option for guides.
 */
public enum GuideSortOrder {
    RECENT("recent", 2131952176),
    NEARBY("nearby", 2131952175),
    LIST_ORDER("list-order", 2131952174);

    public final String value;

    public final int displayNameResId;

    GuideSortOrder(String value, int displayNameResId) {
        this.value = value;
        this.displayNameResId = displayNameResId;
    }

    /**
     * Matches on the wire value. An unknown or null value throws IllegalArgumentException instead
     * of falling back to a default.
     */
    public static GuideSortOrder from(String value) {
        for (GuideSortOrder sortOrder : GuideSortOrder.values()) {
            if (sortOrder.value.equals(value)) {
                return sortOrder;
            }
        }
        throw new IllegalArgumentException("Unknown value: " + value);
    }

    /**
     * In SAVES mode only RECENT and NEARBY are offered, so index 0 and 1 map to those two. Every
     * other mode lists all constants in declaration order, so index i is values()[i].
     */
    public static CharSequence[] getDisplayItems(Context context, GuideViewModel.Mode mode) {
        switch (mode) {
            case SAVES:
                return new CharSequence[]{
                        context.getString(RECENT.displayNameResId),
                        context.getString(NEARBY.displayNameResId),
                };
            default:
                CharSequence[] displayNameResIds = new CharSequence[GuideSortOrder.values().length];
                for (int i = 0; i < GuideSortOrder.values().length; i++) {
                    displayNameResIds[i] = context.getString(GuideSortOrder.values()[i].displayNameResId);
                }
                return displayNameResIds;
        }
    }
}
