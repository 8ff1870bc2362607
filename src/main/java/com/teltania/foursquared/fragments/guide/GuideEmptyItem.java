package com.teltania.foursquared.fragments.guide;

import com.ixtaren.lib.types.FoursquareType;

/**
 * The placeholder row shown when a list has no items; its title is the list's name.
 */
final class GuideEmptyItem implements FoursquareType {
    final String title;

    GuideEmptyItem(String title) {
        this.title = title;
    }
}
