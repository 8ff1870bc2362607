/*
 * Builds the here screen's logging Actions. Each public method calls ActionFactory.build with the
 * screen view, an optional section and element, and a verb, then passes the Action through ids,
 * which adds the request id and the session id. The header impressions go through venue first,
 * which adds a venueId detail before calling ids. Nothing here logs an Action; each one is
 * returned to the caller.
 */
package com.ixtaren.common.analytics.events;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * The actions of the here screen ("batman-here"), each with the highlights request id and the
 * Pilgrim session id of the radar update it was shown for.
 */
public final class HereEvents {

    private static final String VIEW = "batman-here";

    private HereEvents() {
    }

    public static Action hereViewed(String requestId, String sessionId) {
        return ids(ActionFactory.build(VIEW, null, null, null, "view"), requestId, sessionId);
    }

    public static Action pulledToRefresh(String requestId, String sessionId) {
        return ids(ActionFactory.build(VIEW, null, null, null, "refresh"), requestId, sessionId);
    }

    /**
     * Unlike venue(), this adds the ids first and the venue id and position after them. The
     * position is stored as text, so 3 becomes "3".
     */
    public static Action venuePicked(String requestId, String sessionId, String venueId, int position) {
        Action action = ids(ActionFactory.build(VIEW, "venue-picker", "venue", null, "click"), requestId, sessionId);
        ActionFactory.detail(action, "venueId", venueId);
        ActionFactory.detail(action, "position", String.valueOf(position));
        return action;
    }

    public static Action venuePickerCanceled(String requestId, String sessionId) {
        return ids(ActionFactory.build(VIEW, "venue-picker", null, null, "cancel"), requestId, sessionId);
    }

    public static Action listScrolled(String requestId, String sessionId) {
        // This event names no section, only the element "list", while the picker, banner and
        // alternate-venue events name a section and no element.
        return ids(ActionFactory.build(VIEW, null, "list", null, "scroll"), requestId, sessionId);
    }

    public static Action alternateVenuesClosed(String requestId, String sessionId) {
        return ids(ActionFactory.build(VIEW, "alternate-venues", null, null, "close"), requestId, sessionId);
    }

    public static Action alternateVenuesShown(String requestId, String sessionId) {
        return ids(ActionFactory.build(VIEW, "alternate-venues", null, null, "impression"), requestId, sessionId);
    }

    public static Action checkInButtonShown(String requestId, String sessionId, String venueId) {
        // This call and likelyVenueShown differ only in their element, "checkin" or "venue", under
        // the "header" section.
        return venue(ActionFactory.build(VIEW, "header", "checkin", null, "impression"), requestId, sessionId, venueId);
    }

    public static Action likelyVenueShown(String requestId, String sessionId, String venueId) {
        return venue(ActionFactory.build(VIEW, "header", "venue", null, "impression"), requestId, sessionId, venueId);
    }

    public static Action refreshBannerShown(String requestId, String sessionId) {
        return ids(ActionFactory.build(VIEW, "refresh-banner", null, null, "impression"), requestId, sessionId);
    }

    /**
     * Changes the given Action in place and returns it through ids, so callers can wrap a build
     * call directly.
     */
    private static Action venue(Action action, String requestId, String sessionId, String venueId) {
        ActionFactory.detail(action, "venueId", venueId);
        return ids(action, requestId, sessionId);
    }

    /**
     * Every public method ends here, so each Action carries both the "requestId" and
     * "pilgrimSessionId" details. The same Action object is changed and returned.
     */
    private static Action ids(Action action, String requestId, String sessionId) {
        ActionFactory.detail(action, "requestId", requestId);
        ActionFactory.detail(action, "pilgrimSessionId", sessionId);
        return action;
    }
}
