package com.ixtaren.lib.parsers.gson;

import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.List;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Gson factory for Photo only. Returning null for any other type lets Gson fall through to the
 * other registered factories.
 */
public class PhotoTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        if (rawType != Photo.class) {
            return null;
        }
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // A null photo is written as JSON null, which read() turns back into null.
                if (value == null) {
                    out.nullValue();
                    return;
                }
                Photo photo = (Photo) value;

                out.beginObject();
                    out.name("createdAt"); out.value(photo.getCreatedAt());
                    out.name("width"); out.value(photo.getWidth());
                    out.name("height"); out.value(photo.getHeight());
                    out.name("id"); out.value(photo.getId());
                    out.name("name"); out.value(photo.getName());
                    out.name("prefix"); out.value(photo.getPrefix());
                    out.name("suffix"); out.value(photo.getSuffix());
                    out.name("visibility"); out.value(photo.getVisibility());
                    out.name("backgroundColor"); out.value(photo.getBackgroundColor());
                    // Only the resolved url is written, under "url". Reading it back sets the same
                    // value, because "url" takes precedence over "fullPath".
                    out.name("url"); out.value(photo.getUrl());

                    // Nested values go through gson, so any adapters registered for those types
                    // apply, and null fields are written as JSON null.
                    out.name("sizes"); gson.toJson(photo.getSizes(), int[].class, out);
                    out.name("source"); gson.toJson(photo.getSource(), Checkin.Source.class, out);
                    out.name("checkin"); gson.toJson(photo.getCheckin(), Checkin.class, out);
                    out.name("user"); gson.toJson(photo.getUser(), User.class, out);
                    out.name("venue"); gson.toJson(photo.getVenue(), Venue.class, out);
                    // The JSON key "default" maps to the defaultAvatar flag.
                    out.name("default"); out.value(photo.isDefaultAvatar());
                    out.name("tip"); gson.toJson(photo.getTip(), Tip.class, out);
                    // The anonymous TypeToken subclass keeps the List<Photo.Tag> element type,
                    // which List.class alone would lose to erasure.
                    out.name("tags"); gson.toJson(photo.getTags(), new TypeToken<List<Photo.Tag>>(){}.getType(), out);
                out.endObject();
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // A JSON null is consumed and yields null rather than an empty Photo.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }

                Photo photo = new Photo();
                // url and fullPath are held until the whole object is read. The keys may arrive in
                // either order, and url must still win.
                String url = null;
                String fullPath = null;

                switch (in.peek()) {
                    case BEGIN_OBJECT: {
                        in.beginObject();
                        while (in.hasNext()) {
                            String name = in.nextName();
                            if (name.equals("createdAt")) {
                                photo.setCreatedAt(in.nextLong());
                            } else if (name.equals("width")) {
                                photo.setWidth(in.nextInt());
                            } else if (name.equals("height")) {
                                photo.setHeight(in.nextInt());
                            } else if (name.equals("id")) {
                                photo.setId(in.nextString());
                            } else if (name.equals("name")) {
                                photo.setName(in.nextString());
                            } else if (name.equals("prefix")) {
                                photo.setPrefix(in.nextString());
                            } else if (name.equals("suffix")) {
                                photo.setSuffix(in.nextString());
                            } else if (name.equals("visibility")) {
                                photo.setVisibility(in.nextString());
                            } else if (name.equals("backgroundColor")) {
                                photo.setBackgroundColor(in.nextString());
                            } else if (name.equals("url")) {
                                url = in.nextString();
                            } else if (name.equals("fullPath")) {
                                fullPath = in.nextString();
                            } else if (name.equals("sizes")) {
                                photo.setSizes(gson.<int[]>fromJson(in, int[].class));
                            } else if (name.equals("source")) {
                                photo.setSource(gson.<Checkin.Source>fromJson(in, Checkin.Source.class));
                            } else if (name.equals("checkin")) {
                                photo.setCheckin(gson.<Checkin>fromJson(in, Checkin.class));
                            } else if (name.equals("user")) {
                                photo.setUser(gson.<User>fromJson(in, User.class));
                            } else if (name.equals("venue")) {
                                photo.setVenue(gson.<Venue>fromJson(in, Venue.class));
                            } else if (name.equals("default")) {
                                photo.setDefaultAvatar(in.nextBoolean());
                            } else if (name.equals("isCategoryIcon")) {
                                photo.setCategoryIcon(in.nextBoolean());
                            } else if (name.equals("tip")) {
                                photo.setTip(gson.<Tip>fromJson(in, Tip.class));
                            } else if (name.equals("tags")) {
                                photo.setTags(gson.<List<Photo.Tag>>fromJson(in, new TypeToken<List<Photo.Tag>>(){}.getType()));
                            } else {
                                // Unknown keys are skipped, including nested objects or arrays, so
                                // extra server fields do not break parsing.
                                in.skipValue();
                            }
                        }


                        in.endObject();

                        // "url" wins over "fullPath" when both are present
                        if (!StringEmptyUtils.isEmpty(url)) {
                            photo.setUrl(url);
                        } else if (!StringEmptyUtils.isEmpty(fullPath)) {
                            photo.setUrl(fullPath);
                        }
                        break;
                    }
                    case STRING: {
                        // A photo may also be given as a plain URL string
                        String rawData = in.nextString();
                        photo.setUrl(rawData);
                        break;
                    }
                    // Numbers, booleans, arrays and other tokens are rejected; only an object or a
                    // string becomes a Photo.
                    default: {
                        throw new IllegalStateException("Expected object but got" + in.peek());
                    }
                }

                return (T) photo;
            }
        };
    }
}
