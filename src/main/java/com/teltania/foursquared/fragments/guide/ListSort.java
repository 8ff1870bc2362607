/*
 * Maps each guide sort option to a string value and a display-name string resource. fromString
 * turns a string back into a constant, and getLabels builds display labels in declaration order,
 * so a label index maps to values()[index]. In SAVES mode only the first two, RECENT and NEARBY,
 * are offered, so that index still lines up.
 */
package com.teltania.foursquared.fragments.guide;

import android.content.Context;

import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.GuideViewModel;

/**
 * Sort option for guides.
 */
public enum ListSort {
    RECENT("recent", R.string.guide_sort_recent),
    NEARBY("nearby", R.string.guide_sort_nearby),
    LIST_ORDER("list-order", R.string.guide_sort_list_order);

    public final String value;

    public final int displayNameResId;

    ListSort(String value, int displayNameResId) {
        this.value = value;
        this.displayNameResId = displayNameResId;
    }

    /**
     * Linear search by exact, case-sensitive match, e.g. "list-order" gives LIST_ORDER; null or
     * any unmatched string ends the loop and throws IllegalArgumentException.
     */
    public static ListSort fromString(String value) {
        for (ListSort sortOrder : ListSort.values()) {
            if (sortOrder.value.equals(value)) {
                return sortOrder;
            }
        }
        throw new IllegalArgumentException("Unknown value: " + value);
    }

    public static CharSequence[] getLabels(Context context, GuideViewModel.ListKind mode) {
        switch (mode) {
            case SAVES:
                return new CharSequence[]{
                        context.getString(RECENT.displayNameResId),
                        context.getString(NEARBY.displayNameResId),
                };
            default:
                // Every mode other than SAVES gets all three labels.
                CharSequence[] displayNameResIds = new CharSequence[ListSort.values().length];
                for (int i = 0; i < ListSort.values().length; i++) {
                    displayNameResIds[i] = context.getString(ListSort.values()[i].displayNameResId);
                }
                return displayNameResIds;
        }
    }
}
