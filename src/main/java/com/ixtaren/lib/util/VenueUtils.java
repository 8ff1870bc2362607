package com.ixtaren.lib.util;

import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;

public class VenueUtils {
    /**
     * The venue's primary category, or null for a null venue.
     */
    public static Category getPrimaryCategory(Venue venue) {
        return venue == null ? null : venue.getPrimaryCategory();
    }
}
