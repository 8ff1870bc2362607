/*
 * Supplies twenty-three public static final String constants, each a lowercase token with words
 * joined by hyphens. The class has no methods or state, so callers just read the fields. Each
 * field is a compile-time constant, so the Java compiler copies its value into every class that
 * references it, and a changed value reaches those classes only after they are recompiled.
 */
package com.ixtaren.unifiedlogging.constants.common;

public class VenuePageSourceConstants {
    public static final String VENUEPAGE_SOURCE_CHILD_VENUE = "child-venue";
    public static final String VENUEPAGE_SOURCE_SWARM = "swarm";
    public static final String VENUEPAGE_SOURCE_HEREBAR = "herebar";
    public static final String VENUEPAGE_SOURCE_EXTERNAL = "external";
    public static final String VENUEPAGE_SOURCE_EXTERNAL_BOT = "external-bot";
    /**
     * NOTIFICATIONS, HISTORY and HOMEPAGE hold the same strings as the like-named ViewConstants
     * fields, so String.equals cannot tell which class a value came from.
     */
    public static final String VENUEPAGE_SOURCE_NOTIFICATIONS = "notifications";
    public static final String VENUEPAGE_SOURCE_PIVOT_VENUE = "pivot-venue";
    /**
     * Also equal to ViewConstants.TIP and ViewConstants.BATMAN_TIP, all three being "tip-detail".
     */
    public static final String VENUEPAGE_SOURCE_TIP_DETAIL = "tip-detail";
    public static final String VENUEPAGE_SOURCE_AUTOCOMPLETE = "autocomplete";
    public static final String VENUEPAGE_SOURCE_HISTORY = "history";
    public static final String VENUEPAGE_SOURCE_OPINIONATOR = "opinionator";
    public static final String VENUEPAGE_SOURCE_PROFILE = "profile";
    public static final String VENUEPAGE_SOURCE_LIST_DETAIL_LIST = "list-detail-list";
    public static final String VENUEPAGE_SOURCE_LIST_DETAIL_MAP = "list-detail-map";
    public static final String VENUEPAGE_SOURCE_SEARCH_RESULTS_LIST = "search-results-list";
    public static final String VENUEPAGE_SOURCE_SEARCH_RESULTS_MAP = "search-results-map";
    public static final String VENUEPAGE_SOURCE_SAVES_DETAIL_LIST = "saves-detail-list";
    public static final String VENUEPAGE_SOURCE_SAVES_DETAIL_MAP = "saves-detail-map";
    public static final String VENUEPAGE_SOURCE_PILGRIM = "pilgrim";
    public static final String VENUEPAGE_SOURCE_HOMEPAGE = "homepage";
    public static final String VENUEPAGE_SOURCE_HOMEPAGE_SIMILARVENUES = "homepage-similarvenues";
    public static final String VENUEPAGE_SOURCE_PHOTOS = "photos";
    public static final String VENUEPAGE_SOURCE_SEARCH_RESULTS_SIMILARVENUES = "search-results-similarvenues";
}
