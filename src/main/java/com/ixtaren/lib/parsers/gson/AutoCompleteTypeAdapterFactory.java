/*
 * Converts AutoComplete objects to and from a JSON object whose groups array holds typed groups of
 * venues, venue chains and categories, next to optional queries and version keys. Only the exact
 * AutoComplete class gets this adapter. Nested lists go back to the same Gson with explicit List
 * types, so their element adapters are used. write and read share one layout, with each group's
 * type key placed before its items.
 */
package com.ixtaren.lib.parsers.gson;

import com.ixtaren.lib.types.AutoComplete;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueChain;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Custom Gson TypeAdapterFactory for AutoComplete.
 */
public class AutoCompleteTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Hand-built List<Venue> type: raw type List, a single argument Venue, and no owner because
     * List is top-level. The two types below follow the same pattern for VenueChain and Category.
     */
    private static final ParameterizedType venueListType = new ParameterizedType() {
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[] { Venue.class };
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    };

    private static final ParameterizedType venueChainListType = new ParameterizedType() {
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[] { VenueChain.class };
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    };

    private static final ParameterizedType categoryListType = new ParameterizedType() {
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[] { Category.class };
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    };

    /**
     * Built with a TypeToken subclass instead, so queries read back as ArrayList<Suggestion>.
     */
    private static final Type queryListType = new TypeToken<ArrayList<Suggestion>>() {
    }.getType();

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // Exact class match, so subclasses of AutoComplete fall through to null and Gson consults
        // its other factories.
        if (type.getRawType() == AutoComplete.class) {
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }

                    AutoComplete venue = (AutoComplete) value;
                    out.beginObject();

                    // Groups
                    out.name("groups");
                    // The groups array is always written, as [] when all three lists are null.
                    out.beginArray();

                    // Each non-null list becomes one group object, in the order venues,
                    // venueChains, categories. type is written before items because read needs it
                    // first.
                    List<Venue> venues = venue.getVenues();
                    if (venues != null) {
                        out.beginObject();
                        out.name("type");
                        out.value("venues");
                        out.name("items");
                        // Serializing with the explicit list type makes Gson apply the Venue
                        // adapter to each element.
                        gson.toJson(venues, venueListType, out);
                        out.endObject();
                    }

                    List<VenueChain> venueChains = venue.getVenueChains();
                    if (venueChains != null) {
                        out.beginObject();
                        out.name("type");
                        out.value("venueChains");
                        out.name("items");
                        gson.toJson(venueChains, venueChainListType, out);
                        out.endObject();
                    }

                    List<Category> categories = venue.getCategories();
                    if (categories != null) {
                        out.beginObject();
                        out.name("type");
                        out.value("categories");
                        out.name("items");
                        gson.toJson(categories, categoryListType, out);
                        out.endObject();
                    }

                    out.endArray();

                    // queries and version are omitted when null rather than written as JSON null.
                    if (venue.getQueries() != null) {
                        out.name("queries");
                        gson.toJson(venue.getQueries(), queryListType, out);
                    }
                    if (venue.getVersion() != null) {
                        out.name("version");
                        out.value(venue.getVersion());
                    }

                    out.endObject();

                }

                @Override
                public T read(JsonReader in) throws IOException {
                    T value = null;

                    JsonToken jsonToken = in.peek();
                    // A JSON null gives a null AutoComplete, but the null token must still be
                    // consumed.
                    if (jsonToken == JsonToken.NULL) {
                        in.nextNull();
                    } else {
                        AutoComplete autoComplete = new AutoComplete();

                        in.beginObject();
                        while(in.hasNext()) {
                            // Holds each top-level key name in turn.
                            String version = in.nextName();
                            // Top-level keys other than groups, queries and version are skipped.
                            if (version.equals("groups")) {
                                in.beginArray();
                                while(in.hasNext()) {
                                    in.beginObject();
                                    // type is remembered per group, and items are parsed only when
                                    // type was already seen. In {"items":[...],"type":"venues"}
                                    // the items are skipped and the venues stay unset.
                                    String type = null;
                                    while (in.hasNext()) {
                                        String key = in.nextName();
                                        if (key.equals("type")) {
                                            type = in.nextString();
                                        } else if (key.equals("items")) {
                                            // The literal goes first, so a missing type (null)
                                            // compares false instead of throwing.
                                            if ("venues".equals(type)) {
                                                List<Venue> venues = gson.fromJson(in, venueListType);
                                                // A second group of the same type replaces the list
                                                // set by the first.
                                                autoComplete.setVenues(venues);
                                            } else if ("venueChains".equals(type)) {
                                                List<VenueChain> chains = gson.fromJson(in, venueChainListType);
                                                autoComplete.setVenueChains(chains);
                                            } else if ("categories".equals(type)) {
                                                List<Category> categories = gson.fromJson(in, categoryListType);
                                                autoComplete.setCategories(categories);
                                            } else {
                                                // Unknown group types are skipped whole, which keeps
                                                // the reader positioned at the next key.
                                                in.skipValue();
                                            }
                                        } else {
                                            in.skipValue();
                                        }
                                    }
                                    in.endObject();
                                }
                                in.endArray();
                            } else if (version.equals("queries")) {
                                ArrayList<Suggestion> queries = gson.fromJson(in, queryListType);
                                autoComplete.setQueries(queries);
                            } else if (version.equals("version") && in.peek() != JsonToken.NULL) {
                                autoComplete.setVersion(in.nextString());
                            } else {
                                in.skipValue();
                            }
                        }
                        in.endObject();

                        // The cast is unchecked but holds, because create returns this adapter
                        // only when T's raw type is AutoComplete.
                        value = (T) autoComplete;
                    }

                    return value;
                }
            };
        } else {
            // Null tells Gson that this factory does not handle the type.
            return null;
        }
    }
}
