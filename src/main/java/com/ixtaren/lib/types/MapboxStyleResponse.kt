/*
 * Edits a parsed style map in place by adding a layer and its source, then serializes the map to
 * JSON.
 */
package com.ixtaren.lib.types

import org.json.JSONObject

data class MapboxStyleResponse(val jsonAsMap: Map<String, Any> = emptyMap()) {

    fun addLayerWithSource(layerWithSource: MapboxLayerWithSource) {
        val source = layerWithSource.source
        val layer = layerWithSource.layer

        // Only a layer whose "source" is this source's id is added; otherwise nothing changes.
        if (layer["source"] == source.id) {
            addSource(source).also { addLayer(layer) }
        }
    }

    fun asJson(): String = JSONObject(jsonAsMap).toString()

    private fun addLayer(layer: Map<String, Any>) {
        // The casts need a mutable list under "layers" and a mutable map under "sources".
        val layers = jsonAsMap["layers"] as MutableList<Map<String, Any>>

        layers.add(layer)
    }

    private fun addSource(source: MapboxSource) {
        val sources = jsonAsMap["sources"] as MutableMap<String, Any>

        sources[source.id] = source.source
    }
}
