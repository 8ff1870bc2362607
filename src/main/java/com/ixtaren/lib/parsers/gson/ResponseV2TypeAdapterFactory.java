/*
 * Gson factory that parses API response envelopes into ResponseV2 objects. create only answers for
 * ResponseV2 and captures its type argument, which the returned adapter uses to parse the
 * "response" member while "meta" and "notifications" go to their own types. When the argument is
 * OAuthExchange, the whole JSON value is parsed as the result with no envelope. Writing produces
 * no output.
 */
package com.ixtaren.lib.parsers.gson;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Notification;
import com.ixtaren.lib.types.OAuthExchange;
import com.ixtaren.lib.types.ResponseV2;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class ResponseV2TypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        // Returning null tells Gson this factory does not handle the type, so Gson tries its other
        // factories.
        if (rawType != ResponseV2.class) {
            return null;
        }
        // The cast assumes a parameterized token such as ResponseV2<Venue>, which yields Venue
        // here; a raw ResponseV2 token would throw ClassCastException.
        final Type responseType = ((ParameterizedType) type.getType()).getActualTypeArguments()[0];

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // Writing responses is not supported
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // A JSON null is consumed and mapped to a null response, not an empty envelope.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }

                ResponseV2<FoursquareType> response = new ResponseV2<>();
                // OAuth token replies are parsed as one object, so meta and notifications stay
                // unset on the returned response.
                if(responseType == OAuthExchange.class)
                {
                    response.setResult(gson.<OAuthExchange>fromJson(in, OAuthExchange.class));
                    return (T) response;
                }
                in.beginObject();

                // Members may come in any order, and any other name is skipped, so extra fields in
                // the JSON do not stop parsing.
                while (in.hasNext()) {
                    String name = in.nextName();
                    if (name.equals("meta")) {
                        response.setMeta(gson.<ResponseV2.Meta>fromJson(in, ResponseV2.Meta.class));
                    } else if (name.equals("notifications")) {
                        response.setNotifications(gson.<Group<Notification>>fromJson(in, new TypeToken<Group<Notification>>(){}.getType()));
                    } else if (name.equals("response")) {
                        response.setResult(gson.<FoursquareType>fromJson(in, responseType));
                    } else if (responseType == OAuthExchange.class) {
                        // For OAuth exchanges, other top-level values are read as the result
                        response.setResult(gson.<FoursquareType>fromJson(in, OAuthExchange.class));
                    } else {
                        in.skipValue();
                    }
                }
                // Closes the object opened above, leaving the reader positioned after the
                // envelope.
                in.endObject();

                return (T) response;
            }
        };
    }
}
