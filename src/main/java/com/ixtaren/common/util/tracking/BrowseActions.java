package com.ixtaren.common.util.tracking;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

import java.util.List;

/**
 * The actions of the browse results screen ("browse"): its filter drawer opened (with the filter
 * groups it offers) or closed, and the next page asked for; each carries the query searched.
 */
public final class BrowseActions {

    private static final String VIEW = "browse";

    private BrowseActions() {
    }

    public static Action filtersOpened(String query, List<String> groups) {
        Action action = query(ActionFactory.build(VIEW, null, "filters", null, "open"), query);
        ActionFactory.detail(action, "groups", groups == null ? null : android.text.TextUtils.join(",", groups));
        return action;
    }

    public static Action filtersClosed(String query) {
        return query(ActionFactory.build(VIEW, null, "filters", null, "close"), query);
    }

    public static Action loadMoreClicked(String query) {
        return query(ActionFactory.build(VIEW, null, "load-more", null, "click"), query);
    }

    private static Action query(Action action, String query) {
        ActionFactory.detail(action, "query", query);
        return action;
    }
}
