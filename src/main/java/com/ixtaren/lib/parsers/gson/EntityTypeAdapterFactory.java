/*
 * Maps Entity to and from a JSON object key by key, passing nested content and index arrays back
 * to the same Gson. Reading also takes the short keys t and i for type and indices and skips any
 * other unknown key, so it accepts more than write produces. Only the exact Entity class is
 * served; every other type gets null.
 */
package com.ixtaren.lib.parsers.gson;

import com.ixtaren.lib.types.Entity;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Custom Gson TypeAdapterFactory for our Entity object. This is necessary because Entity's
 * field "id" could either be a String or an array of Strings, so the custom adapter reads/writes
 * Entity objects between Java/JSON.
 */
public class EntityTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Reused token for List<String>, the element type of the array form of id.
     */
    private static final TypeToken<List<String>> listOfStringType = new TypeToken<List<String>>(){};

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        if (type.getRawType() == Entity.class) {
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }

                    Entity entity = (Entity)value;
                    out.beginObject();

                    // id
                    if (!StringEmptyUtils.isEmpty(entity.getId()) ||
                            (entity.getIds() != null && !entity.getIds().isEmpty())) {
                        // id is written only when id or ids has content, and a non-empty single id
                        // wins over the list. For example, id "a" with ids ["b"] writes "id":"a"
                        // and drops the list.
                        out.name("id");

                        if (!StringEmptyUtils.isEmpty(entity.getId())) {
                            out.value(entity.getId());
                        } else if (entity.getIds() != null && !entity.getIds().isEmpty()) {
                            gson.toJson(entity.getIds(), listOfStringType.getType(), out);
                        }
                    }

                    // type
                    out.name("type");
                    // type is always written; a null type comes out as JSON null because
                    // JsonWriter.value(String) writes null for null.
                    out.value(entity.getType());

                    // object
                    if (entity.getObject() != null) {
                        out.name("object");
                        gson.toJson(entity.getObject(), Entity.Content.class, out);
                    }

                    // indices
                    if (entity.getIndices() != null) {
                        out.name("indices");
                        gson.toJson(entity.getIndices(), int[].class, out);
                    }

                    // isOnUser
                    out.name("onUser");
                    // onUser is always written, unlike the optional keys around it.
                    out.value(entity.getIsOnUser());

                    // text
                    if (!StringEmptyUtils.isEmpty(entity.getText())) {
                        // text and hexColor are left out when empty as well as when null.
                        out.name("text");
                        out.value(entity.getText());
                    }

                    // hexColor
                    if (!StringEmptyUtils.isEmpty(entity.getHexColor())) {
                        out.name("hexColor");
                        out.value(entity.getHexColor());
                    }

                    out.endObject();
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    T value = null;

                    // A JSON null gives a null Entity once the token is consumed.
                    JsonToken jsonToken = in.peek();
                    if (jsonToken == JsonToken.NULL) {
                        in.nextNull();
                    } else {
                        Entity entity = new Entity();

                        in.beginObject();
                        while(in.hasNext()) {
                            // Holds each key name in turn.
                            String id = in.nextName();

                            // id
                            if (id.equals("id")) {
                                // The token kind decides the form: a string fills id, an array
                                // fills ids, and anything else, such as a number or null, is
                                // skipped and leaves both unset.
                                JsonToken idType = in.peek();
                                switch(idType) {
                                    case STRING:
                                        String idString = in.nextString();
                                        entity.setId(idString);
                                        break;

                                    case BEGIN_ARRAY:
                                        List<String> idInts = gson.fromJson(in, listOfStringType.getType());
                                        entity.setIds(idInts);
                                        break;

                                    default:
                                        in.skipValue();
                                }

                            // type
                            } else if (id.equals("type") || id.equals("t")) {
                                // Reached for both type and its short form t; nextString throws if
                                // the value is JSON null.
                                String type = in.nextString();
                                entity.setType(type);

                            // object
                            } else if (id.equals("object")) {
                                Entity.Content object = gson.fromJson(in, Entity.Content.class);
                                entity.setObject(object);

                            // indices
                            } else if (id.equals("indices") || id.equals("i")) {
                                // indices and its short form i are parsed through Gson as int[]; a
                                // later duplicate key overwrites the earlier value.
                                int[] indices = gson.fromJson(in, int[].class);
                                entity.setIndices(indices);

                            } else if (id.equals("onUser")) {
                                // nextBoolean throws unless the value is true or false, so onUser
                                // must be a JSON boolean.
                                boolean isOnUser = in.nextBoolean();
                                entity.setIsOnUser(isOnUser);

                            } else if (id.equals("text")) {
                                String text = in.nextString();
                                entity.setText(text);

                            } else if (id.equals("hexColor")) {
                                String hexColor = in.nextString();
                                entity.setHexColor(hexColor);

                            } else {
                                // Unknown keys are skipped whole, nested objects included.
                                in.skipValue();
                            }
                        }
                        in.endObject();

                        // The cast is unchecked but valid, because this adapter is returned only
                        // when T's raw type is Entity.
                        value = (T)entity;
                    }

                    return value;
                }
            };
        } else {
            // Null lets Gson fall back to its other factories for non-Entity types.
            return null;
        }
    }
}
