package com.ixtaren.common.tracking.events;

import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * View event of the first tab of a tabbed follow screen.
 */
public final class FirstTabViewEvent {

    private FirstTabViewEvent() {
    }

    public static Action create() {
        return ActionFactory.build("follow-container", null, "first-tab", null, "view");
    }
}
