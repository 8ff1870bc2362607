/*
 * Lets Gson read a TextEntities either as its normal JSON object or as a JSON array of strings.
 * The factory returns an adapter only for TextEntities and returns null for every other type, so
 * Gson moves on to its other factories for those. The adapter wraps the adapter Gson would
 * otherwise use. It handles null and array tokens itself and passes all other input, and all
 * writing, to that delegate.
 */
package com.ixtaren.lib.parsers.gson

import com.ixtaren.lib.types.TextEntities
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class FormattedAddressTypeAdapterFactory : TypeAdapterFactory {
    /**
     * getDelegateAdapter(this, type) skips this factory when looking up the adapter, so the
     * wrapped delegate is never this same factory's adapter and lookup does not loop.
     */
    override fun <T> create(gson: Gson, type: TypeToken<T>)
            : TypeAdapter<T>? =
            if(type.rawType != TextEntities::class.java) null
            else TextEntitiesTypeAdapter(gson.getDelegateAdapter(this, type))

    private class TextEntitiesTypeAdapter<T>(
            private val delegate: TypeAdapter<T>) : TypeAdapter<T>() {

        // An array of strings is joined into the text of a single TextEntities
        @Suppress("UNCHECKED_CAST")
        override fun read(input: JsonReader): T? {
            // The null token is consumed so the reader moves past it before returning.
            if(input.peek() == JsonToken.NULL) {
                input.nextNull()
                return null
            }
            if(input.peek() == JsonToken.BEGIN_ARRAY) {
                input.beginArray()
                val textItem = TextEntities()

                val items = mutableListOf<String>()
                while(input.hasNext()) {
                    val addrItem = input.nextString()
                    items.add(addrItem)
                }
                input.endArray()
                // joinToString uses ", " as its default separator, so ["12 Main St",
                // "Springfield"] becomes "12 Main St, Springfield".
                textItem.text = items.joinToString()

                return textItem as T
            }
            return delegate.read(input)

        }

        // Output always takes the delegate's form, so a value read from an array is not written
        // back as an array.
        override fun write(out: JsonWriter, value: T?) {
            delegate.write(out, value)
        }

    }
}
