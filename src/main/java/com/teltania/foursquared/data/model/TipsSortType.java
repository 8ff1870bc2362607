/*
 * Sort orders for tips, each carrying the string getQueryParamValue returns: "recent" or
 * "popular".
 */
package com.teltania.foursquared.data.model;

public enum TipsSortType {
    RECENT("recent"),
    POPULAR("popular");

    private final String queryParamValue;

    TipsSortType(String queryParamValue) {
        this.queryParamValue = queryParamValue;
    }

    public final String getQueryParamValue() {
        return queryParamValue;
    }
}
