package com.ixtaren.common.util.analytics;

import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Logged events grouped by the feature they belong to.
 */
public final class TrackingEvents {

    private TrackingEvents() {
    }

    /**
     * The taste screens: search, suggestions and the follow toggles on their chips.
     */
    public static final class Tastes {

        private static final String VIEW_SEARCH = "taste-search";
        private static final String VIEW_SUGGESTIONS = "taste-suggestions";

        private Tastes() {
        }

        /** A taste chip in the search results was turned on (followed) or off. */
        public static Action searchResultFollowToggled(String tasteId, boolean followed) {
            return toggled(VIEW_SEARCH, "results", tasteId, followed);
        }

        /** A suggested taste chip was turned on (followed) or off. */
        public static Action suggestionFollowToggled(String tasteId, boolean followed) {
            return toggled(VIEW_SUGGESTIONS, "suggestions", tasteId, followed);
        }

        public static Action moreSuggestionsClicked() {
            return ActionFactory.build(VIEW_SUGGESTIONS, null, "suggestions", "more", "click");
        }

        /** The suggestions screen was left; count is the net number of tastes followed on it. */
        public static Action suggestionsExited(int count) {
            Action action = ActionFactory.build(VIEW_SUGGESTIONS, null, null, null, "exit");
            return ActionFactory.detail(action, "count", count);
        }

        private static Action toggled(String view, String component, String tasteId, boolean followed) {
            Action action = ActionFactory.build(view, null, component, "taste", followed ? "follow" : "unfollow");
            return ActionFactory.detail(action, "tasteId", tasteId);
        }
    }
}
