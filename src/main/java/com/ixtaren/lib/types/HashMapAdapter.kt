package com.ixtaren.lib.types

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * a basic writer that currently doesn't do anything
 * it will instead let gson do the work and read in a map of the given type
 */
class HashMapAdapter : TypeAdapter<JsonAsMapResponse>() {

    /**
     * Nothing is written; this adapter only reads.
     */
    override fun write(out: JsonWriter, value: JsonAsMapResponse?) {
        //do nothing
    }

    override fun read(`in`: JsonReader): JsonAsMapResponse {
        val hashMap = HashMap<String, Any?>()
        // Gson reads into a raw HashMap, so values keep Gson's default types: numbers become
        // Double and nested objects become maps.
        return JsonAsMapResponse(Gson().fromJson<Map<String, Any?>?>(`in`, hashMap.javaClass) as Map<String, Any>)
    }


}
