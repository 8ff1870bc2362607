/*
 * Gives Gson a TargetTypeAdapter, built with this factory and the requesting Gson, for the exact
 * Target raw type. It returns null for every other type so Gson keeps searching its other
 * factories.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.Target;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class TargetAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != Target.class) {
            return null;
        }

        return (TypeAdapter<T>) new TargetTypeAdapter(this, gson);
    }
}
