/*
 * Supplies a SwarmInboxResponseAdapter for the exact SwarmInboxResponse raw type and null for
 * every other type, so Gson tries its remaining factories.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.SwarmInboxResponse;
import com.ixtaren.lib.types.User;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SwarmInboxResponseAdapterFactory implements TypeAdapterFactory {

    /**
     * Both types are built once, when the class loads, and SwarmInboxResponseAdapter reads them
     * directly. stringListType serves deletedPlanIds, and groupUserToken serves requests in both
     * directions.
     */
    final static Type stringListType = new StringListToken().getType();
    final static TypeToken<Group<User>> groupUserToken = new GroupUserToken();

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != SwarmInboxResponse.class) {
            return null;
        }

        return (TypeAdapter<T>) new SwarmInboxResponseAdapter(this, gson);
    }
}
