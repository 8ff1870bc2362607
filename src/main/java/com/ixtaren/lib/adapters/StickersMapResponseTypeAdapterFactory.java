/*
 * Supplies StickersMapResponseAdapter for StickersMapResponse only. It returns null for every
 * other type, which tells Gson to try the next registered factory.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.StickersMapResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StickersMapResponseTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> tTypeToken) {
        if (tTypeToken.getRawType() != StickersMapResponse.class) {
            return null;
        }

        // The unchecked cast holds because the check above ensures T is StickersMapResponse.
        return (TypeAdapter<T>) new StickersMapResponseAdapter(this, gson);
    }
}
