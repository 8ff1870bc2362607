/*
 * Wraps a JSON object as a string-keyed map, with Gson delegating to HashMapAdapter.
 */
package com.ixtaren.lib.types

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(HashMapAdapter::class)
data class JsonAsMapResponse(val jsonAsMap: Map<String, Any> = emptyMap()) : NonV2Type
