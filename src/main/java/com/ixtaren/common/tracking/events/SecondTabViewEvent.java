package com.ixtaren.common.tracking.events;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * View event of the second tab of a tabbed follow screen.
 */
public final class SecondTabViewEvent {

    private SecondTabViewEvent() {
    }

    public static Action create() {
        return ActionFactory.build("follow-container", null, "second-tab", null, "view");
    }
}
