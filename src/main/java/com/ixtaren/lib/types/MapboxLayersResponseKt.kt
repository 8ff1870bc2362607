@file:JvmName("MapboxLayersResponseKt")

package com.ixtaren.lib.types

const val EXPLORE_POI_LAYER_ID = "fsq-explore-labeled-pins"
const val EXPLORE_SOURCE_ID = "fsq-explore"

// Pairs the layer with the given id with a vector tile source built from the source with the given id.
fun MapboxLayersResponse.extractSymbolLayerModel(sourceId: String, layerId: String, userToken: String, apiVersion: String): MapboxLayerWithSource {
    // One tile URL in a list; a missing "url" appends nothing, e.g. "/x" gives
    // ".../demo/x?oauth_token=…&v=…".
    val sourceUrl = listOf(
        "https://api.tiles.example/v2/demo" +
                findSourceById(sourceId)["url"].orEmpty() +
                "?oauth_token=${userToken}&v=${apiVersion}"
    )

    // Throws if either id is absent from the response.
    return MapboxLayerWithSource(
        source = MapboxSource(
            id = sourceId,
            source = mapOf(
                "type" to "vector",
                "tiles" to sourceUrl,
            ),
        ),
        layer = findLayerById(layerId),
    )
}
