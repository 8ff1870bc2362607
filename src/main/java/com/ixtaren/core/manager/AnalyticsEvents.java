/*
 * Builds the onboarding screens' Actions and returns them without logging them. Every method goes
 * through ActionFactory.build and then adds the user id as a detail. Screen events carry the word
 * view or track, action events also carry a section, and impressions are action events with the
 * word impression.
 */
package com.ixtaren.core.manager;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * The onboarding screens' logged actions: a screen shown ("view") or tracked as a page view
 * ("track"), each with the user's id.
 */
public final class AnalyticsEvents {
    private static final String VIEW = "view";
    private static final String TRACK = "track";

    private AnalyticsEvents() {
    }

    public static Action screenEvent(String screen, String userId) {
        return userAction(screen, VIEW, userId);
    }

    public static Action screenTrackEvent(String screen, String userId) {
        return userAction(screen, TRACK, userId);
    }

    /**
     * Same as screenEvent, with the screen fixed to pilgrim-edu.
     */
    public static Action pilgrimEduViewEvent(String userId) {
        return userAction("pilgrim-edu", VIEW, userId);
    }

    public static Action pilgrimEduTrackEvent(String userId) {
        return userAction("pilgrim-edu", TRACK, userId);
    }

    /**
     * Unlike userAction, this puts the section into the second argument of build.
     */
    public static Action actionEvent(String screen, String section, String action, String userId) {
        Action logged = ActionFactory.build(screen, section, null, null, action);
        ActionFactory.detail(logged, "userId", userId);
        return logged;
    }

    public static Action impressionEvent(String screen, String section, String userId) {
        return actionEvent(screen, section, "impression", userId);
    }

    /**
     * Only the screen and the action word are set, and the other three build arguments are null.
     * userId is passed to detail as given, null included.
     */
    private static Action userAction(String screen, String action, String userId) {
        Action logged = ActionFactory.build(screen, null, null, null, action);
        ActionFactory.detail(logged, "userId", userId);
        return logged;
    }
}
