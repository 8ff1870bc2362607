package com.ixtaren.lib;

import java.lang.reflect.Type;

/**
 * JSON to and from objects with the shared Gson of GsonHelper, so its type adapters apply.
 */
public class JsonUtils {
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonHelper.getGson().fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GsonHelper.getGson().fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GsonHelper.toJson(object);
    }
}
