package com.ixtaren.common.tracking.actions;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.constants.common.ActionConstants;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Actions logged from a list (guide) screen.
 */
public final class ExploreQueryFactory {

    private ExploreQueryFactory() {
    }

    /**
     * An item of the list, named by its URL, came into view.
     */
    public static Action itemViewed(String url) {
        return ActionFactory.detail(
                ActionFactory.build("batman-list", null, "list", "item", ActionConstants.IMPRESSION), "url", url);
    }
}
