/*
 * Holds one search hit: its id, text, matched entities and result type.
 */
package com.ixtaren.lib.types

data class SearchResult(
        val id: String,
        val text: String,
        val entities: List<Entity>,
        val type: SearchResultType
) : FoursquareType
