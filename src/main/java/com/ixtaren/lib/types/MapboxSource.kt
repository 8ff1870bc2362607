/*
 * Pairs a source id with the map that describes that source.
 */
package com.ixtaren.lib.types

data class MapboxSource(val id: String, val source: Map<String, Any>)
