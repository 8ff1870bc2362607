/*
 * A top-level search response, made of groups that each hold a list of result items.
 */
package com.ixtaren.lib.types

data class SearchResultsResponse(
        val groups: List<SearchResultGroup>
) : FoursquareType
