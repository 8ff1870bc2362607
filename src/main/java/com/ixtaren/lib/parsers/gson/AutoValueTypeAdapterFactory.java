package com.ixtaren.lib.parsers.gson;

import com.google.gson.TypeAdapterFactory;

/**
 * The main AutoValue TypeAdapterFactory.  Use the `create` static method to get a TypeAdapterFactory you
 * can register with Gson
 */
public abstract class AutoValueTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Returns a TypeAdapterFactory which binds your type adapters for your AutoValue objects
     */
    public static TypeAdapterFactory create() {
        // Each call builds a new instance; GsonHelper registers one when it first creates its
        // Gson.
        return new AutoValueGson_AutoValueTypeAdapterFactory();
    }
}
