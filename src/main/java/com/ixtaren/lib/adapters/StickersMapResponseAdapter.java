/*
 * Converts StickersMapResponse to and from JSON by hand, using the shared Gson for each sticker
 * and plan id. write emits checksum, then the sticker map's values as a plain array, then the
 * plans carousel. read accepts those keys in any order and rebuilds the map keyed by each
 * sticker's own id. It skips unknown keys.
 */
package com.ixtaren.lib.adapters;

import com.ixtaren.lib.types.Sticker;
import com.ixtaren.lib.types.StickersMapResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StickersMapResponseAdapter extends TypeAdapter<StickersMapResponse> {

    final StickersMapResponseTypeAdapterFactory factory;
    final Gson gson;

    StickersMapResponseAdapter(StickersMapResponseTypeAdapterFactory factory, Gson gson) {
        this.factory = factory;
        this.gson = gson;
    }

    @Override
    public void write(JsonWriter out, StickersMapResponse value) throws IOException {
        // A null response is written as a JSON null literal, not an empty object.
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();

        out.name("checksum");
        out.value(value.getChecksum());

        // Only the map's values are written and the keys are dropped. read restores the keys from
        // each sticker's getId(), so a key that differs from its sticker's id does not survive a
        // round trip.
        Map<String, Sticker> stickers = value.getStickers();
        out.name("stickers");
        out.beginArray();
        // A null map or list still writes its key, with an empty array rather than null.
        if (stickers != null) {
            for (Sticker sticker : stickers.values()) {
                gson.toJson(sticker, Sticker.class, out);
            }
        }
        out.endArray();

        List<String> plansCarousel = value.getPlansCarousel();
        out.name("plansCarousel");
        out.beginArray();
        if (plansCarousel != null) {
            for (String planId : plansCarousel) {
                gson.toJson(planId, String.class, out);
            }
        }
        out.endArray();


        out.endObject();

    }

    @SuppressWarnings("unchecked")
    @Override
    public StickersMapResponse read(JsonReader in) throws IOException {
        // A JSON null yields a null response, and the null token is consumed so the reader stays
        // in step.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // Both collections are created up front but set on the response only when their key
        // appears. A missing key leaves that field untouched by this method.
        StickersMapResponse response = new StickersMapResponse();
        Map<String, Sticker> stickers = new HashMap<String, Sticker>();
        List<String> plansCarousel = new ArrayList<String>();

        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();

            if (name.equals("checksum")) {
                // A JSON null here leaves the checksum unset.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                } else {
                    response.setChecksum(in.nextString());
                }
            }
            else if (name.equals("stickers")) {
                in.beginArray();
                while (in.hasNext()) {
                    Sticker sticker = gson.fromJson(in, Sticker.class);
                    if (sticker != null) {
                        // Null elements are dropped, and a repeated id keeps the last sticker
                        // read. For example, two stickers with id "a" leave one map entry.
                        stickers.put(sticker.getId(), sticker);
                    }
                }
                in.endArray();
                // An empty JSON array still sets an empty map, unlike a missing key.
                response.setStickers(stickers);
            }
            else if (name.equals("plansCarousel")) {
                in.beginArray();
                while (in.hasNext()) {
                    String planId = gson.fromJson(in, String.class);
                    if (planId != null) {
                        plansCarousel.add(planId);
                    }
                }
                in.endArray();
                response.setPlansCarousel(plansCarousel);
            }
            else {
                // Unrecognized keys are consumed whole, so the next loop pass starts at a name.
                in.skipValue();
            }
        }
        in.endObject();

        return response;
    }
}
