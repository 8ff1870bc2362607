package com.ixtaren.core.managers;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Actions logged by the save-to-lists screen: which row (noun: "saved-places", "list") and what
 * happened to it ("save", "remove", "create-list", "cancel").
 */
public final class TipEventFactory {

    private static final String VIEW = "save-to-list";

    private TipEventFactory() {
    }

    public static Action saveAction(String noun, String action) {
        return ActionFactory.build(VIEW, null, noun, null, action);
    }

    /** A list was created from the screen; noun is the string id of the kind of item saved. */
    public static Action createListAction(int noun) {
        return ActionFactory.detail(ActionFactory.build(VIEW, null, "list", null, "create-list"), "noun", noun);
    }

    /** A bucket of the tip carousel came into view, with its type and place in the carousel. */
    public static Action bucketViewEvent(String bucketType, int index) {
        return ActionFactory.detail(ActionFactory.build("tip-activities", null, bucketType, null, "view"), "index", index);
    }

    /** A suggestion row of the search list was tapped, at its position. */
    public static Action clickEvent(int position) {
        return ActionFactory.detail(ActionFactory.build("search", null, "suggestion", null, "click"), "index", position);
    }

    /** A place row of the search list was tapped, at its position. */
    public static Action venueClickEvent(int position, String venueId) {
        return ActionFactory.detail(ActionFactory.build("search", null, "venue", venueId, "click"), "index", position);
    }
}
