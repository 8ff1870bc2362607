/*
 * Builds a MapSource from a JSON object for Gson, reading only the id, url and type fields and
 * skipping every other field. Writing is not supported. url stays null when the field is absent.
 */
package com.ixtaren.lib.types

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class MapSourceAdapter : TypeAdapter<MapSource>() {

    override fun write(json: JsonWriter, mapSource: MapSource?) {
        throw UnsupportedOperationException()
    }

    override fun read(reader: JsonReader): MapSource {
        reader.beginObject()
        var idKey: String? = null
        var typeKey: String? = null
        var url: String? = null

        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> {
                    idKey = reader.nextString()
                }
                "url" -> {
                    url = reader.nextString()
                }
                "type" -> {
                    typeKey = reader.nextString()
                }
                else -> {
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // An id that is missing or matches no MapSource.Id value falls back to UNSUPPORTED. A
        // missing or unknown type instead stops parsing with JsonParseException.
        val id = MapSource.Id.values().find { it.value == idKey } ?: MapSource.Id.UNSUPPORTED
        val type = MapSource.Type.values().find { it.value == typeKey }
                ?: throw JsonParseException("Unsupported source type $typeKey")

        return MapSource(id, url, type)
    }
}
