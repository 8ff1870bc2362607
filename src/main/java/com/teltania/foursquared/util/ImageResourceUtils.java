/*
 * Builds an image URL by joining a resource's prefix, one entry of its size list and its name.
 * Each public method chooses which size entry to use depending on whether high-density icons are
 * requested.
 */
package com.teltania.foursquared.util;

import com.teltania.foursquare.types.ImageResource;
import com.teltania.foursquare.util.IconUtils;

public class ImageResourceUtils {

    /**
     * A null resource yields an empty string, and a null prefix or sizes array is skipped; the
     * index must lie within the sizes array.
     */
    private static String toUrl(ImageResource imageResource, int defaultSizesIndex) {
        StringBuilder builder = new StringBuilder(128);
        if (imageResource != null) {
            if (imageResource.getPrefix() != null) {
                builder.append(imageResource.getPrefix()); 
            }
            if (imageResource.getSizes() != null) {
                builder.append(imageResource.getSizes()[defaultSizesIndex]);
            }
            builder.append(imageResource.getName());
        }
        return builder.toString();
    }
    
    public static String toUrlBadge(ImageResource imageResource) {
        int defaultSizesIndex = IconUtils.get().getRequestHighDensityIcons() ? 1 : 0; 
        return toUrl(imageResource, defaultSizesIndex);
    }

    public static String toUrlBadgeDetail(ImageResource imageResource) {
        int defaultSizesIndex = IconUtils.get().getRequestHighDensityIcons() ? 3 : 2; 
        return toUrl(imageResource, defaultSizesIndex);
    }

    public static String toUrlBadgeSet(ImageResource imageResource) {
        int defaultSizesIndex = IconUtils.get().getRequestHighDensityIcons() ? 3 : 1; 
        return toUrl(imageResource, defaultSizesIndex);
    }
}
