/*
 * Map data source with a known id, an optional URL and a mutable type, parsed from JSON by
 * MapSourceAdapter.
 */
package com.ixtaren.lib.types

@com.google.gson.annotations.JsonAdapter(MapSourceAdapter::class)
data class MapSource(val id: Id, val url: String?, var type: Type) {
    /**
     * Each entry pairs a constant with its JSON id string, and every entry here sets isClient to
     * false.
     */
    enum class Id(val value: String, val isClient: Boolean) {
        FSQ_PROD_PERSONALIZED("fsq-prod-personalized", false),
        FSQ_PROD_PERSONALIZED_SELECTED("fsq-prod-personalized-selected", false),

        FSQ_PROD_SEARCH("fsq-prod-search", false),
        FSQ_PROD_SEARCH_API("fsq-prod-search-api", false),
        FSQ_PROD_SEARCH_SELECTED("fsq-prod-search-selected", false),

        FSQ_PROD_USER("fsq-prod-user", false),
        FSQ_PROD_USER_SELECTED("fsq-prod-user-selected", false),

        UNSUPPORTED("", false)
    }
    /**
     * Source kinds, each carrying its JSON string.
     */
    enum class Type(val value: String) {
        VECTOR("vector"),
        GEOJSON("geojson")
    }
}
