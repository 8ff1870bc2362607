/*
 * Gives Gson a SubResponseAdapter, built with this factory and the requesting Gson, for the exact
 * SubResponse raw type. It returns null for every other type, including subclasses, so Gson falls
 * through to its other factories.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.SubResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class SubResponseAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != SubResponse.class) {
            return null;
        }
        return (TypeAdapter<T>) new SubResponseAdapter(this, gson);
    }
}
