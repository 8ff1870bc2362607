/*
 * Hands Gson an AutoCompleteTypeAdapter, built with this factory and the requesting Gson, only
 * when the raw type is exactly AutoComplete. For every other type it returns null, so Gson goes on
 * to its other factories.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.AutoComplete;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Venue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class AutoCompleteAdapterFactory implements TypeAdapterFactory {

    /**
     * The anonymous subclass keeps the full generic type Group<Venue> at runtime despite erasure,
     * and is built once because it is static.
     */
    final static TypeToken<Group<Venue>> groupVenueToken = new TypeToken<Group<Venue>>() {
    };

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, com.google.gson.reflect.TypeToken<T> type) {
        if (type.getRawType() != AutoComplete.class) {
            return null;
        }

        return (TypeAdapter<T>) new AutoCompleteTypeAdapter(this, gson);
    }
}
