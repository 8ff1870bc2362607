package com.ixtaren.common.app.support;

/**
 * A screen that says which kind of page it is.
 */
public interface PageTracker {
    PageType getPageType();
}
