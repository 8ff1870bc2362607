package com.ixtaren.common.util.tracking;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.constants.common.ActionConstants;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * The actions the tip venue picker logs: opening the location picker or the opinionator, and the
 * venue picked, with its position in the list it came from (a negative position, as for a venue
 * just added, is left out).
 */
public final class TrackingActions {

    private static final String VIEW = "batman-tip-venue-picker";

    private TrackingActions() {
    }

    public static Action locationPickerOpened() {
        return ActionFactory.build(VIEW, "search", "location-picker", null, ActionConstants.CLICK);
    }

    public static Action opinionatorOpened() {
        return ActionFactory.build(VIEW, null, "opinionator", null, ActionConstants.CLICK);
    }

    public static Action searchVenuePicked(int index, String venueId) {
        return venuePicked("search-results", index, venueId);
    }

    public static Action recentVenuePicked(int index, String venueId) {
        return venuePicked("recent-venues", index, venueId);
    }

    private static Action venuePicked(String component, int index, String venueId) {
        Action action = ActionFactory.build(VIEW, null, component, "venue", ActionConstants.CLICK);
        if (index >= 0) {
            action.getName().setComponentIndex(index);
        }
        return ActionFactory.detail(action, "venueId", venueId);
    }
}
