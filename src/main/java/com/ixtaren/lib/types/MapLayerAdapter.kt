/*
 * Gson adapter that reads a MapLayer from one JSON object, taking its id and style and skipping
 * any other keys; it cannot write.
 */
package com.ixtaren.lib.types

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter

internal class MapLayerAdapter : TypeAdapter<MapLayer>() {
    override fun write(writer: com.google.gson.stream.JsonWriter, value: MapLayer?) {
        // Serialization is not supported, so writing a MapLayer through Gson throws.
        throw UnsupportedOperationException()
    }

    override fun read(input: com.google.gson.stream.JsonReader): MapLayer {
        var id: MapLayer.Id? = null
        var style: HashMap<String, Any>? = null
        var rawIdVal: String? = null

        input.beginObject()
        while (input.hasNext()) {
            when (input.nextName()) {
                "id" -> rawIdVal = input.nextString()
                "style" -> style = Gson().fromJson<HashMap<String, Any>>(input, HashMap::class.java) as HashMap<String, Any>?
                else -> {
                    input.skipValue()
                }
            }
        }
        input.endObject()

        // An unknown or missing id falls back to UNSUPPORTED instead of failing; for example
        // "id":"other" yields UNSUPPORTED.
        MapLayer.Id.values().forEach {
            if (rawIdVal == it.value) {
                id = it
            }
        }
        if (id == null) {
            id = MapLayer.Id.UNSUPPORTED
        }
        // A layer without a style key, or with a null style, is rejected with JsonParseException.
        if (style == null) {
            throw JsonParseException("no style for layer")
        }

        return MapLayer(id!!, style!!)
    }

}
