/*
 * Map layer made of a known layer id and a free-form style map, parsed from JSON by
 * MapLayerAdapter.
 */
package com.ixtaren.lib.types

@com.google.gson.annotations.JsonAdapter(MapLayerAdapter::class)
data class MapLayer(val id: Id, val style: Map<String, Any>) {
    /**
     * Each entry pairs a constant with its JSON id string, and every entry here sets isClient to
     * false.
     */
    enum class Id(val value: String, val isClient: Boolean) {
        FSQ_PROD_PERSONALIZED_PINS("fsq-prod-personalized-pins", false),
        FSQ_PROD_PERSONALIZED_CHECKIN_PINS("fsq-prod-personalized-checkin-pins", false),
        FSQ_PROD_PERSONALIZED_PINS_SELECTED("fsq-prod-personalized-pins-selected", false),

        FSQ_PROD_SEARCH_PINS("fsq-prod-search-pins", false),
        FSQ_PROD_SEARCH_API_PINS("fsq-prod-search-api-pins", false),
        FSQ_PROD_SEARCH_PINS_SELECTED("fsq-prod-search-pins-selected", false),

        FSQ_PROD_USER_PINS("fsq-prod-user-pins", false),
        FSQ_PROD_USER_PINS_SELECTED("fsq-prod-user-pins-selected", false),

        /**
         * Fallback the adapter assigns when the JSON id matches no other entry.
         */
        UNSUPPORTED("", false)
    }
}
