package com.ixtaren.core.util;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.constants.common.ActionConstants;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * The actions the browse results list logs, each with the intent browsed.
 */
public final class TrackingEvents {

    private static final String VIEW = "batman-discovery-list";

    private TrackingEvents() {
    }

    private static Action forIntent(String section, String element, String action, String intent) {
        return ActionFactory.detail(ActionFactory.build(VIEW, section, null, element, action), "intent", intent);
    }

    /**
     * A matched taste was added to the user's tastes (on) or taken out.
     */
    public static Action tasteToggled(String tasteId, boolean on, String intent) {
        return ActionFactory.detail(forIntent("tastes", tasteId, on ? "add" : "remove", intent), "tasteId", tasteId);
    }

    public static Action listScrolled(String intent) {
        return forIntent("list", null, "scroll", intent);
    }

    public static Action loadMore(String intent) {
        return forIntent("list", "more", ActionConstants.CLICK, intent);
    }
}
