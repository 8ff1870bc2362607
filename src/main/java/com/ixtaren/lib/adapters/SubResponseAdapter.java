/*
 * Serializes SubResponse, whose nested subResponse payload has a concrete type chosen by the
 * string in its type field. Both directions map checkin, venue, tip and list to ResponseV2 of
 * CheckinResponse, VenueResponse, TipResponse and TipListResponse through TypeToken subclasses.
 * The shared Gson then handles the payload with that parameterized type. On read, the type key
 * must come before subResponse in the JSON object; otherwise the payload is skipped and left
 * unset.
 */
package com.ixtaren.lib.adapters;

import android.text.TextUtils;

import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.SubResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

class SubResponseAdapter extends TypeAdapter<SubResponse> {

    final SubResponseAdapterFactory factory;
    final Gson gson;

    SubResponseAdapter(SubResponseAdapterFactory factory, Gson gson) {
        this.factory = factory;
        this.gson = gson;
    }

    @Override
    public void write(JsonWriter out, SubResponse value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();

        out.name("type");
        // A null type is written by JsonWriter as a JSON null.
        out.value(value.getType());

        // The signature key is omitted entirely when the signature is null or empty.
        if (!TextUtils.isEmpty(value.getSignature())) {
            out.name("signature");
            out.value(value.getSignature());
        }

        if (value.getSubResponse() != null) {
            out.name("subResponse");
            // A fresh token is built on each call, and its getType() returns the parameterized
            // ResponseV2 that Gson needs to pick the payload's adapter.
            Type type = null;
            if (value.getType().equals("checkin")) {
                type = new SubResponseCheckinToken(this).getType();
            }
            else if (value.getType().equals("venue")) {
                type = new SubResponseVenueToken(this).getType();
            }
            else if (value.getType().equals("tip")) {
                type = new SubResponseTipToken(this).getType();
            }
            else if (value.getType().equals("list")) {
                type = new SubResponseTipListToken(this).getType();
            }
            // A type outside the four names still writes the subResponse key, with a JSON null
            // value, so the payload is lost.
            if (type == null) {
                out.nullValue();
            }
            else {
                gson.toJson(value.getSubResponse(), type, out);
            }
        }

        out.endObject();
    }

    @Override
    public SubResponse read(JsonReader in) throws IOException {

        // A JSON null becomes a null SubResponse after the token is consumed.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        in.beginObject();

        SubResponse response = new SubResponse();
        while (in.hasNext()) {
            String name = in.nextName();
            if ("type".equals(name)) {
                // JsonReader.nextString accepts a string or number, so a JSON null for type or
                // signature makes it throw.
                response.setType(in.nextString());
            }
            else if ("signature".equals(name)) {
                response.setSignature(in.nextString());
            }
            else if ("subResponse".equals(name)) {
                // The payload type can be chosen only from a type that has already been read. If
                // type is absent so far, or names none of the four kinds, control falls to the
                // skipValue below and the payload is discarded.
                if (response.getType() != null) {
                    if (response.getType().equals("checkin")) {
                        Type type = new SubResponseCheckinReadToken(this).getType();
                        response.setSubResponse((ResponseV2) gson.fromJson(in, type));
                        // Each continue jumps past the skipValue that follows, which would
                        // otherwise consume the next key's name as a value.
                        continue;
                    }
                    else if (response.getType().equals("venue")) {
                        Type type = new SubResponseVenueReadToken(this).getType();
                        response.setSubResponse((ResponseV2) gson.fromJson(in, type));
                        continue;
                    }
                    else if (response.getType().equals("tip")) {
                        Type type = new SubResponseTipReadToken(this).getType();
                        response.setSubResponse((ResponseV2) gson.fromJson(in, type));
                        continue;
                    }
                    else if (response.getType().equals("list")) {
                        Type type = new SubResponseTipListReadToken(this).getType();
                        response.setSubResponse((ResponseV2) gson.fromJson(in, type));
                        continue;
                    }
                }
                in.skipValue();
            }
            else {
                in.skipValue();
            }
        }
        in.endObject();
        return response;
    }
}
