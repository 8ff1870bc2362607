package com.ixtaren.common.util.analytics;

import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Actions logged by the lists screens.
 */
public final class ListsEvents {

    private static final String VIEW = "lists";

    private ListsEvents() {
    }

    /**
     * The lists screen was shown; listsType names the tab, e.g. "lists-created".
     */
    public static Action viewed(String listsType) {
        return ActionFactory.build(VIEW, listsType, null, null, "view");
    }

    /**
     * "Show all" below a group was tapped, with the number of lists the group showed.
     */
    public static Action showAllClicked(int offset) {
        return ActionFactory.detail(ActionFactory.build(VIEW, null, "group", "show-all", "click"),
                "offset", offset);
    }

    /**
     * The button that creates a new list was tapped.
     */
    public static Action createListClicked() {
        return ActionFactory.build(VIEW, null, "create-list", null, "click");
    }

    /**
     * A create-list request was sent.
     */
    public static Action listCreated() {
        return ActionFactory.build(VIEW, null, "create-list", null, "create");
    }
}
