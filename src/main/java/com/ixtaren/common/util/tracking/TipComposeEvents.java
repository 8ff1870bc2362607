package com.ixtaren.common.util.tracking;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.constants.common.ActionConstants;
import com.ixtaren.unifiedlogging.models.gen.Action;

import java.util.Map;

/**
 * The actions the tip compose screen logs. Each carries the venue the tip is written for; the
 * screen's opening and saving also carry where the user came from.
 */
public final class TipComposeEvents {

    private static final String VIEW = "batman-tip-compose";

    private TipComposeEvents() {
    }

    private static Action forVenue(String section, String element, String action, String venueId) {
        return ActionFactory.detail(ActionFactory.build(VIEW, section, null, element, action), "venueId", venueId);
    }

    public static Action composeOpened(String venueId, String source) {
        return ActionFactory.detail(forVenue(null, null, "view", venueId), "source", source);
    }

    public static Action tipSaved(String venueId, String source) {
        return ActionFactory.detail(forVenue(null, "save", ActionConstants.CLICK, venueId), "source", source);
    }

    public static Action click(String venueId, String section, String element) {
        return forVenue(section, element, ActionConstants.CLICK, venueId);
    }

    public static Action facebookShareToggled(String venueId) {
        return forVenue("share", "facebook", ActionConstants.CLICK, venueId);
    }

    public static Action twitterShareToggled(String venueId) {
        return forVenue("share", "twitter", ActionConstants.CLICK, venueId);
    }

    /**
     * The expiry the user chose; the details (e.g. numberOfDays, custom) go out as given.
     */
    public static Action expirationChosen(String venueId, Map<String, String> details) {
        Action action = forVenue("expiration", null, ActionConstants.CLICK, venueId);
        if (details != null) {
            for (Map.Entry<String, String> entry : details.entrySet()) {
                ActionFactory.detail(action, entry.getKey(), entry.getValue());
            }
        }
        return action;
    }

    public static Action composeDiscarded(String venueId) {
        return forVenue(null, "discard", ActionConstants.CLICK, venueId);
    }
}
