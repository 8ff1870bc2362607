package com.ixtaren.core.analytics;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Logs what the user does with the results of a search.
 */
public final class SearchAnalytics {

    private SearchAnalytics() {
    }

    /**
     * A tapped result of the query on the named screen (and section, which may be null); position
     * -1 is the list's footer.
     */
    public static void logResultClick(String viewName, String section, int position, String query) {
        Action action = ActionFactory.build(viewName, section, "results", "result", "click");
        if (position >= 0) {
            action.getName().setComponentIndex(position);
        }
        ActionFactory.detail(action, "query", query);
        ActionLogger.getInstance().log(action);
    }
}
