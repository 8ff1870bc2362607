package com.ixtaren.internal.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * The SDK's one Gson, for its own types (field names come from their SerializedName annotations).
 */
object Fson {
    private val gson: Gson = GsonBuilder().create()

    @JvmStatic
    fun get(): Gson = gson

    @JvmStatic
    fun <T> fromJson(json: String?, type: TypeToken<T>): T = gson.fromJson(json, type.type)

    @JvmStatic
    fun toJson(src: Any?): String = gson.toJson(src)
}
