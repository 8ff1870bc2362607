package com.ixtaren.common.util.analytics;

import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * The actions of the saves screen ("saves"): its map opened, a refresh, and a share saved or
 * unsaved with its position and the venue and tip it carries.
 */
public final class LogEvents {

    private static final String VIEW = "saves";

    private LogEvents() {
    }

    public static Action mapOpened(String source, String listId) {
        return list(ActionFactory.build(VIEW, source, "map", null, "click"), listId);
    }

    public static Action refreshed(String source, String listId) {
        return list(ActionFactory.build(VIEW, source, null, null, "refresh"), listId);
    }

    public static Action shareSaved(int position, String venueId, String tipId) {
        return share(ActionFactory.build(VIEW, null, "share", null, "save"), position, venueId, tipId);
    }

    public static Action shareUnsaved(int position, String venueId, String tipId) {
        return share(ActionFactory.build(VIEW, null, "share", null, "unsave"), position, venueId, tipId);
    }

    private static Action list(Action action, String listId) {
        ActionFactory.detail(action, "listId", listId);
        return action;
    }

    private static Action share(Action action, int position, String venueId, String tipId) {
        ActionFactory.detail(action, "position", String.valueOf(position));
        ActionFactory.detail(action, "venueId", venueId);
        ActionFactory.detail(action, "tipId", tipId);
        return action;
    }
}
