package com.teltania.foursquared.util.tracking;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Category;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.ixtaren.unifiedlogging.constants.common.ActionConstants;

/**
 * Analytics events about a venue, logged through ActionLogger.
 */
public final class VenueEventFactory {

    private VenueEventFactory() {
    }

    /**
     * A rating given from the history list: the venue, its primary category and the chosen option's
     * label ("like", "meh", "dislike" or "unrate").
     */
    public static Action ratingEvent(String venueId, String venueName, Category primaryCategory, String rating) {
        Action action = ActionFactory.build("batman-history", null, "venue", "rating", ActionConstants.CLICK);
        ActionFactory.detail(action, "venueId", venueId);
        ActionFactory.detail(action, "venueName", venueName);
        if (primaryCategory != null) {
            ActionFactory.detail(action, "categoryId", primaryCategory.getId());
            ActionFactory.detail(action, "categoryName", primaryCategory.getName());
        }
        ActionFactory.detail(action, "rating", rating);
        return action;
    }
}
