package com.ixtaren.common.app.support;

/**
 * The kinds of page a PageTracker screen can be.
 */
public enum PageType {
    FOURSQUARE
}
