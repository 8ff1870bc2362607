/*
 * Builds the taste game's Actions for its intro and wall screens and returns them without logging
 * them. Each one goes through userAction, which sets the view name and action word and adds the
 * user id as a detail. Some methods then add one more detail.
 */
package com.ixtaren.core.manager;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * The taste wall game's logged actions, each with the user's id.
 */
public final class TrackingEvents {
    private static final String INTRO = "taste-game-intro";
    private static final String WALL = "taste-game-wall";

    private TrackingEvents() {
    }

    /**
     * returningUser is added as a boolean detail on the intro's view action.
     */
    public static Action tasteGameIntroEvent(String userId, boolean returningUser) {
        Action action = userAction(INTRO, "view", userId);
        ActionFactory.detail(action, "returningUser", returningUser);
        return action;
    }

    /**
     * visibleCount is a boxed Integer, so it may be null, and it is passed to detail as is.
     */
    public static Action tasteGameWallEvent(String userId, Integer visibleCount) {
        Action action = userAction(WALL, "view", userId);
        ActionFactory.detail(action, "count", visibleCount);
        return action;
    }

    /**
     * The action word follows the new state: true gives select and false gives unselect.
     */
    public static Action tasteToggleEvent(String userId, String tasteId, boolean selected) {
        Action action = userAction(WALL, selected ? "select" : "unselect", userId);
        ActionFactory.detail(action, "tasteId", tasteId);
        return action;
    }

    public static Action tasteGameIntroExitEvent(String userId) {
        return userAction(INTRO, "exit", userId);
    }

    public static Action tasteGameWallExitEvent(String userId) {
        return userAction(WALL, "exit", userId);
    }

    /**
     * Only the view and the action word go into build, and its other three arguments are null.
     */
    private static Action userAction(String view, String action, String userId) {
        Action logged = ActionFactory.build(view, null, null, null, action);
        ActionFactory.detail(logged, "userId", userId);
        return logged;
    }
}
