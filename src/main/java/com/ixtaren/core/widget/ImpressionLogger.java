package com.ixtaren.core.widget;

/**
 * Names the screen (unified logging view) that the actions started from it are logged under.
 */
public class ImpressionLogger {

    private final String viewName;

    public ImpressionLogger(String viewName) {
        this.viewName = viewName;
    }

    public String getViewName() {
        return viewName;
    }
}
