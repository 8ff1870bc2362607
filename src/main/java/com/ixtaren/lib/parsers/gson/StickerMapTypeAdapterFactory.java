/*
 * Converts a StickersMapResponse between its in-memory form, where stickers are held in a map, and
 * a JSON object whose "stickers" field is a plain array. Write emits "checksum", then the map's
 * values as an array, then the "plansCarousel" strings. Read rebuilds the map by keying each
 * parsed sticker on its own id, and skips any other field name. The adapter is offered only when
 * Gson asks for StickersMapResponse itself.
 */
package com.ixtaren.lib.parsers.gson;

import com.ixtaren.lib.types.Sticker;
import com.ixtaren.lib.types.StickersMapResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerMapTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // we only care about StickersMapResponse type objects
        if (type.getRawType() != StickersMapResponse.class) {
            // Returning null lets Gson fall through to its other factories for every other type.
            return null;
        }

        TypeAdapter<T> result = new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                StickersMapResponse stickersMapResponse = (StickersMapResponse) value;

                out.beginObject();

                out.name("checksum");
                // A null checksum is written as JSON null, which read accepts by consuming it and
                // leaving the checksum unset.
                out.value(stickersMapResponse.getChecksum());

                Map<String, Sticker> stickers = stickersMapResponse.getStickers();
                out.name("stickers");
                // Only the map values are written, not the keys, so read relies on each sticker's
                // id to rebuild the map; elements come out in the map's iteration order.
                out.beginArray();
                // A null map still produces an empty array, and the same holds for the carousel
                // list below, so both "stickers" and "plansCarousel" are always present in the
                // output.
                if (stickers != null) {
                    for (Sticker s : stickers.values()) {
                        gson.toJson(s, Sticker.class, out);
                    }
                }
                out.endArray();

                List<String> plansCarousel = stickersMapResponse.getPlansCarousel();
                out.name("plansCarousel");
                out.beginArray();
                if (plansCarousel != null) {
                    for (String p : plansCarousel) {
                        gson.toJson(p, String.class, out);
                    }
                }
                out.endArray();

                out.endObject();
            }

            @SuppressWarnings("unchecked")
            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                StickersMapResponse stickersMapResponse = new StickersMapResponse();

                // These containers are attached only when their field appears, so if "stickers" or
                // "plansCarousel" is absent from the input, its setter is never called.
                HashMap<String, Sticker> stickers = new HashMap<>();
                List<String> planCarousels = new ArrayList<>();

                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    if (name.equals("checksum")) {
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                        } else {
                            stickersMapResponse.setChecksum(in.nextString());
                        }
                    } else if (name.equals("stickers")) {
                        in.beginArray();
                        Sticker s;
                        while (in.hasNext()) {
                            // A JSON null element yields a null Sticker, which is dropped.
                            // Stickers with the same id collapse to one entry, the later replacing
                            // the earlier; for example, ids a, b, a give a two-entry map holding
                            // the second a.
                            s = gson.fromJson(in, Sticker.class);
                            if (s != null) {
                                stickers.put(s.getId(), s);
                            }
                        }
                        in.endArray();
                        stickersMapResponse.setStickers(stickers);
                    } else if (name.equals("plansCarousel")) {
                        in.beginArray();
                        String p;
                        while (in.hasNext()) {
                            // Null strings are dropped in the same way, so ["x", null, "y"] reads
                            // as ["x", "y"].
                            p = gson.fromJson(in, String.class);
                            if (p != null) {
                                planCarousels.add(p);
                            }
                        }
                        in.endArray();
                        stickersMapResponse.setPlansCarousel(planCarousels);
                    } else {
                        in.skipValue();
                    }
                }
                in.endObject();

                // The unchecked cast holds because create returns this adapter only for
                // StickersMapResponse.
                return (T) stickersMapResponse;
            }
        };
        return result;
    }
}
