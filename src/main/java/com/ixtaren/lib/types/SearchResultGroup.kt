/*
 * Groups search results into a single list; a search response holds several of these groups.
 */
package com.ixtaren.lib.types

data class SearchResultGroup(
        val items: List<SearchResult>
)
