/*
 * Converts a SubResponse to and from a JSON object carrying a string "type", an optional
 * "signature", and a "subResponse" wrapper whose payload class depends on the type. The four
 * recognised type strings, "checkin", "venue", "tip" and "list", map to CheckinResponse,
 * VenueResponse, TipResponse and TipListResponse. Write and read each hold their own copy of this
 * mapping, and the two chains must be kept in step. On read, other field names and unrecognised
 * types are skipped.
 */
package com.ixtaren.lib.parsers.gson;

import android.text.TextUtils;

import com.ixtaren.lib.types.CheckinResponse;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.SubResponse;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.lib.types.TipResponse;
import com.ixtaren.lib.types.VenueResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

// The subResponse property in the SubResponse json object is a response object that itself
// encloses the specific subResponse object type. Which enclosing type to use is taken from the
// type property found alongside in the SubResponse json object.
public class SubResponseTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // we only care about SubResponse type objects
        if (type.getRawType() != SubResponse.class) {
            // Returning null lets Gson use its other factories for every type except SubResponse
            // itself.
            return null;
        }

        TypeAdapter<T> result = new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                SubResponse subResponse = (SubResponse) value;

                out.beginObject();
                out.name("type");
                // The type string is written even when it is null, in which case it appears as
                // JSON null.
                out.value(subResponse.getType());
                // TextUtils.isEmpty is true for both null and "", so an empty signature is left
                // out of the output instead of being written as "".
                if (!TextUtils.isEmpty(subResponse.getSignature())) {
                    out.name("signature");
                    out.value(subResponse.getSignature());
                }
                // A missing payload omits the "subResponse" key entirely, whereas a payload whose
                // type matches none of the four strings still writes the key, with a null value.
                if (subResponse.getSubResponse() != null) {
                    out.name("subResponse");
                    Type subResponseType = null;
                    if (subResponse.getType().equals("checkin")) {
                        // The TypeToken subclass keeps the CheckinResponse argument of ResponseV2,
                        // which a Class object would lose to erasure; the same holds for the three
                        // branches below.
                        subResponseType = new TypeToken<ResponseV2<CheckinResponse>>() {
                        }.getType();
                    } else if (subResponse.getType().equals("venue")) {
                        subResponseType = new TypeToken<ResponseV2<VenueResponse>>() {
                        }.getType();
                    } else if (subResponse.getType().equals("tip")) {
                        subResponseType = new TypeToken<ResponseV2<TipResponse>>() {
                        }.getType();
                    } else if (subResponse.getType().equals("list")) {
                        subResponseType = new TypeToken<ResponseV2<TipListResponse>>() {
                        }.getType();
                    }
                    if (subResponseType != null) {
                        gson.toJson(subResponse.getSubResponse(), subResponseType, out);
                    } else {
                        out.nullValue();
                    }
                }
                out.endObject();
            }

            @SuppressWarnings("unchecked")
            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                in.beginObject();
                SubResponse subResponse = new SubResponse();
                while (in.hasNext()) {
                    String fieldName = in.nextName();

                    if ("type".equals(fieldName)) {
                        subResponse.setType(in.nextString());
                    } else if ("signature".equals(fieldName)) {
                        subResponse.setSignature(in.nextString());
                    } else if ("subResponse".equals(fieldName)) {
                        // The payload type is chosen from the type already read, so "type" must
                        // precede "subResponse"; {"subResponse":{...},"type":"tip"} yields type
                        // "tip" and no payload, because the payload arrives while the type is
                        // still null and is skipped.
                        if (subResponse.getType() != null) {
                            if (subResponse.getType().equals("checkin")) {
                                Type subResponseType = new TypeToken<ResponseV2<CheckinResponse>>() {
                                }.getType();
                                // The raw ResponseV2 cast lets the parameterized result pass to
                                // the setter whatever its type argument.
                                subResponse.setSubResponse((ResponseV2) gson.fromJson(in, subResponseType));
                            } else if (subResponse.getType().equals("venue")) {
                                Type subResponseType = new TypeToken<ResponseV2<VenueResponse>>() {
                                }.getType();
                                subResponse.setSubResponse((ResponseV2) gson.fromJson(in, subResponseType));
                            } else if (subResponse.getType().equals("tip")) {
                                Type subResponseType = new TypeToken<ResponseV2<TipResponse>>() {
                                }.getType();
                                subResponse.setSubResponse((ResponseV2) gson.fromJson(in, subResponseType));
                            } else if (subResponse.getType().equals("list")) {
                                Type subResponseType = new TypeToken<ResponseV2<TipListResponse>>() {
                                }.getType();
                                subResponse.setSubResponse((ResponseV2) gson.fromJson(in, subResponseType));
                            } else {
                                // An unknown type such as "photo" discards the payload, consuming
                                // it fully so the loop resumes at the next field name.
                                in.skipValue();
                            }
                        } else {
                            in.skipValue();
                        }
                    } else {
                        in.skipValue();
                    }
                }

                in.endObject();
                // The unchecked cast holds because create returns this adapter only for
                // SubResponse.
                return (T) subResponse;
            }
        };

        return result;
    }
}
