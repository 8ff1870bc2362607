package com.ixtaren.common.util.analytics;

import com.ixtaren.unifiedlogging.constants.common.ActionConstants;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Actions of the screens grouped by screen, built with the same name parts as {@link ActionFactory}.
 */
public final class AnalyticsEvents {

    private AnalyticsEvents() {
    }

    /**
     * The lists tab: the user's places, created lists and saved lists.
     */
    public static final class Lists {
        private static final String VIEW = "batman-lists";

        private Lists() {
        }

        public static Action refresh() {
            return ActionFactory.build(VIEW, null, null, "refresh", "pull");
        }

        /**
         * A click on a list; listType is the section it sits in ("your-places", "lists-created",
         * "lists-saved").
         */
        public static Action listClick(String listType, int position, String listId) {
            Action action = ActionFactory.build(VIEW, null, listType, "list", ActionConstants.CLICK);
            return ActionFactory.detail(ActionFactory.indexed(action, position), "listId", listId);
        }

        public static Action listsLoaded() {
            return ActionFactory.build(VIEW, null, null, null, "load");
        }

        public static Action createListClick() {
            return ActionFactory.build(VIEW, null, null, "create-list", ActionConstants.CLICK);
        }

        public static Action listCreated() {
            return ActionFactory.build(VIEW, null, null, "create-list", "create");
        }
    }
}
