package com.ixtaren.common.analytics;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.constants.common.ActionConstants;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * The analytics events of the app's screens and cards, grouped by where they happen.
 */
public final class AnalyticsEvents {

    private AnalyticsEvents() {
    }

    /**
     * The card that follows a net promoter score answer: it asks a happy user for a rating and an
     * unhappy one for feedback.
     */
    public static final class NpsUpsell {

        private static final String VIEW = "batman-homepage";
        private static final String COMPONENT = "nps-upsell-feedback";

        private NpsUpsell() {
        }

        /**
         * forward is true for the yes button and false for "not now".
         */
        public static Action click(boolean forward, boolean positive) {
            Action action = ActionFactory.build(VIEW, null, COMPONENT, forward ? "yes" : "not-now",
                    ActionConstants.CLICK);
            ActionFactory.detail(action, "positive", positive);
            return action;
        }

        public static Action impression(boolean positive) {
            Action action = ActionFactory.build(VIEW, null, COMPONENT, null, ActionConstants.IMPRESSION);
            ActionFactory.detail(action, "positive", positive);
            return action;
        }
    }

    /**
     * The gallery of one user's photos.
     */
    public static final class UserPhotoGallery {

        private UserPhotoGallery() {
        }

        /**
         * Logs that the gallery of the given user was shown.
         */
        public static void view(String userId) {
            Action action = ActionFactory.build("user-photos", null, null, null, "view");
            ActionFactory.detail(action, "userId", userId);
            ActionLogger.getInstance().log(action);
        }
    }
}
