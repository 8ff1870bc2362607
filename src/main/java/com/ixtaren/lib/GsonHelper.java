/*
 * Builds one Gson on first use, configured with the group and AutoValue adapter factories, and
 * sends every parse and print in these helpers through it. fromJsonBytes wraps the bytes in a
 * reader and hands off to fromJsonReader.
 */
package com.ixtaren.lib;

import com.ixtaren.lib.parsers.gson.AutoValueTypeAdapterFactory;
import com.ixtaren.lib.parsers.gson.GroupTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

public class GsonHelper {

    /**
     * Null until the first getGson call; after that the same instance is reused by every helper.
     */
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null)
            gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new GroupTypeAdapterFactory())
                    .registerTypeAdapterFactory(AutoValueTypeAdapterFactory.create())
                    .create();
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    public static <T> T fromJsonReader(Reader reader, Type type) {
        return getGson().fromJson(reader, type);
    }

    public static <T> T fromJsonBytes(byte[] bytes, Type type) {
        ByteArrayInputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = new ByteArrayInputStream(bytes);
            // InputStreamReader without a charset decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));

            // The parsed value is computed before the finally block closes the streams. A close
            // failure is printed rather than thrown, so it never replaces the result.
            return fromJsonReader(reader, type);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }
}
