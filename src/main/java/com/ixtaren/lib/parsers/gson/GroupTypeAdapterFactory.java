/*
 * Reads and writes Group values in JSON for Gson. The factory answers only for Group, finds the
 * item type from the declared type argument and fetches that item's adapter once; the adapter it
 * returns then uses it for every item. Reading accepts null, a bare array or an object, and
 * writing a non-null group emits an object.
 */
package com.ixtaren.lib.parsers.gson;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gson factory for Group<X>. A group comes either as an object with "count", "type", "name",
 * "summary" and "items", or as a bare array of items. Groups are written as the object form.
 */
public class GroupTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type, so Gson goes on to its
        // other factories.
        if (type.getRawType() != Group.class) {
            return null;
        }
        // For Group<X> the item type is X; a raw Group has no type argument, so its items fall
        // back to FoursquareType.
        final Type itemType = type.getType() instanceof ParameterizedType
                ? ((ParameterizedType) type.getType()).getActualTypeArguments()[0]
                : FoursquareType.class;
        final TypeAdapter<FoursquareType> itemAdapter = (TypeAdapter<FoursquareType>) gson.getAdapter(TypeToken.get(itemType));

        // The adapter is built for Group<FoursquareType> and cast to the requested Group<X>; items
        // still pass through itemAdapter, whatever X is.
        return (TypeAdapter<T>) new TypeAdapter<Group<FoursquareType>>() {
            @Override
            public void write(JsonWriter out, Group<FoursquareType> group) throws IOException {
                if (group == null) {
                    out.nullValue();
                    return;
                }
                out.beginObject();
                out.name("count").value(group.getCount());
                out.name("type").value(group.getType());
                out.name("name").value(group.getName());
                out.name("summary").value(group.getSummary());
                out.name("items");
                writeItems(out, group);
                out.endObject();
            }

            @SuppressWarnings("unchecked")
            private void writeItems(JsonWriter out, Group<FoursquareType> group) throws IOException {
                out.beginArray();
                for (FoursquareType item : group) {
                    // A group of unknown item type (written from its runtime class alone) writes
                    // each item as the class it is, as Gson does for its own collections.
                    if (itemType == FoursquareType.class && item != null) {
                        ((TypeAdapter<FoursquareType>) gson.getAdapter(item.getClass())).write(out, item);
                    } else {
                        itemAdapter.write(out, item);
                    }
                }
                out.endArray();
            }

            @Override
            public Group<FoursquareType> read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                if (token == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                Group<FoursquareType> group = new Group<>();
                // A bare array has no count member, so the count is the number of items read: [a,
                // b, c] gives 3.
                if (token == JsonToken.BEGIN_ARRAY) {
                    readItems(in, group);
                    group.setCount(group.size());
                    return group;
                }
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    // A member sent as null is consumed and skipped, so the field keeps the value
                    // a new Group starts with rather than failing in nextInt or nextString.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        continue;
                    }
                    switch (name) {
                        case "count":
                            // The count is taken as sent and not checked against the items, so an
                            // object with count 10 and two items keeps 10.
                            group.setCount(in.nextInt());
                            break;
                        case "type":
                            group.setType(in.nextString());
                            break;
                        case "name":
                            group.setName(in.nextString());
                            break;
                        case "summary":
                            group.setSummary(in.nextString());
                            break;
                        case "cursor":
                            group.setCursor(in.nextString());
                            break;
                        case "items":
                            readItems(in, group);
                            break;
                        default:
                            // Members not named here are skipped whole, objects and arrays
                            // included, so extra fields in the reply don't stop reading.
                            in.skipValue();
                    }
                }
                in.endObject();
                return group;
            }

            // Appends each element of the array through the item adapter; a null element is handed
            // to that adapter like any other.
            private void readItems(JsonReader in, Group<FoursquareType> group) throws IOException {
                in.beginArray();
                while (in.hasNext()) {
                    group.add(itemAdapter.read(in));
                }
                in.endArray();
            }
        };
    }
}
