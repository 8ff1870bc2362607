/*
 * Converts geofence boundaries to and from JSON by checking which keys the object carries and
 * handing off to the CircularBoundary or PolygonBoundary mapping. Deserializing picks the subtype
 * from the incoming keys; serializing first maps the value by its runtime class, then maps it
 * again as whichever subtype its keys match.
 */
package com.ixtaren.api.types.geofence.area;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class GeofenceBoundaryDeserializer<T extends Boundary> implements JsonDeserializer<T>, JsonSerializer<T> {
    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // A circle needs both radius and center; an object with only one of them falls through to
        // the points check.
        if (jsonObject.has("radius") && jsonObject.has("center")) {
            return (T) context.deserialize(json, CircularBoundary.class);
        } else if (jsonObject.has("points")) {
            return (T) context.deserialize(json, PolygonBoundary.class);
        } else {
            throw new JsonParseException("Could not deserialize object to neither a circular or a polygon surface.");
        }
    }

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        JsonElement element = context.serialize(src, src.getClass());
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject jsonObject = element.getAsJsonObject();
        if (jsonObject.has("radius") && jsonObject.has("center")) {
            return context.serialize(src, CircularBoundary.class);
        }
        if (jsonObject.has("points")) {
            return context.serialize(src, PolygonBoundary.class);
        }
        // A JSON object with neither key set yields null rather than the first mapping.
        return null;
    }
}
