package com.ixtaren.core.logging;

import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * A screen's action logger: actions logged through it are named after the screen (their view)
 * unless they already name one, and then go to the app's unified logging.
 */
public class ActionLogger {

    private final String viewName;

    public ActionLogger(String viewName) {
        this.viewName = viewName;
    }

    /**
     * The name of the screen this logger speaks for.
     */
    public String getViewName() {
        return viewName;
    }

    public void log(Action action) {
        if (action == null) {
            return;
        }
        if (viewName != null && action.getName() != null && !action.getName().isSetView()) {
            action.getName().setView(viewName);
        }
        com.ixtaren.common.app.support.ActionLogger.getInstance().log(action);
    }
}
