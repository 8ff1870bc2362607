package com.ixtaren.common.logging.actions;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * The actions of the saves and list browse screens ("saves"): the map being opened, and a share of
 * the list being picked with its rank and the venue, tip and author it carries.
 */
public final class BrowseRequests {

    private static final String VIEW = "saves";

    private BrowseRequests() {
    }

    public static Action mapViewed(String section) {
        return ActionFactory.build(VIEW, section, "map", null, "click");
    }

    public static Action shareItemSelected(int rank, String venueId, String tipId, String authorId) {
        Action action = ActionFactory.build(VIEW, null, "share", null, "click");
        ActionFactory.detail(action, "rank", String.valueOf(rank));
        ActionFactory.detail(action, "venueId", venueId);
        ActionFactory.detail(action, "tipId", tipId);
        ActionFactory.detail(action, "authorId", authorId);
        return action;
    }
}
