/*
 * Reads layer styles and sources out of a parsed layers JSON map and picks one of each by id.
 */
package com.ixtaren.lib.types

data class MapboxLayersResponse(val jsonAsMap: Map<String, Any> = emptyMap()) {

    val layers: List<Map<String, Any>>
        get() = (jsonAsMap["layers"] as List<Map<String, Any>>).map {
            it["style"] as Map<String, Any>
        }

    val sources: List<Map<String, String>>
        get() = jsonAsMap["sources"] as List<Map<String, String>>

    /**
     * first throws NoSuchElementException when no entry has the id.
     */
    fun findLayerById(id: String) = layers.first { layer ->
        layer["id"] == id
    }

    fun findSourceById(id: String) = sources.first { source ->
        source["id"] == id
    }
}
