/*
 * Bundles a layer's style map with the source it draws from.
 */
package com.ixtaren.lib.types

data class MapboxLayerWithSource(val source: MapboxSource, val layer: Map<String, Any>)
