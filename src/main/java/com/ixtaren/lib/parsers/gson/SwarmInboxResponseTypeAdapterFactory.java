/*
 * Converts the inbox response to and from JSON, writing its mixed list of items as an array of
 * small wrapper objects. Each wrapper holds a "type" string and, under a field of that same name,
 * either a NotificationTrayItem or a Plan. The remaining fields carry a Group of users, two string
 * markers and a list of deleted plan ids. Write leaves out any list or marker that is null or
 * empty, so an empty response becomes {}. Read accepts top-level fields in any order, but within
 * each item wrapper it expects the payload field to come right after "type".
 */
package com.ixtaren.lib.parsers.gson;

import android.text.TextUtils;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.NotificationTrayItem;
import com.ixtaren.lib.types.Plan;
import com.ixtaren.lib.types.SwarmInboxResponse;
import com.ixtaren.lib.types.User;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * This class parses and serializes a {@link SwarmInboxResponse}. Each entry of <i>"items"</i> is an object whose
 * <i>"type"</i> field is a String ("notification" or "plan") naming the field that contains the corresponding object.
 */
public class SwarmInboxResponseTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Built once and shared by every adapter this factory creates; the anonymous subclasses keep
     * the User and String type arguments that erasure would otherwise drop.
     */
    private static final TypeToken<Group<User>> GROUP_USER_TYPE_TOKEN = new TypeToken<Group<User>>(){};
    private static final Type STRING_LIST_TYPE = new TypeToken<List<String>>(){}.getType();

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // we only care about SwarmInboxResponse type objects
        if (type.getRawType() != SwarmInboxResponse.class) {
            // Returning null lets Gson use its other factories for every type except the inbox
            // response class itself.
            return null;
        }

        TypeAdapter<T> result = new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                SwarmInboxResponse inboxResponse = (SwarmInboxResponse) value;

                out.beginObject();
                {
                    List<FoursquareType> items = inboxResponse.getItems();
                    if (items != null && !items.isEmpty()) {
                        out.name("items");
                        out.beginArray();
                        {
                            for (FoursquareType item : items) {
                                out.beginObject();

                                out.name("type");
                                // The instanceof checks pick the wire name, and the payload is
                                // serialized with that concrete class, so Gson uses its fields
                                // rather than those of the list's element type; for example, a
                                // Plan in the list becomes {"type":"plan","plan":{...}}.
                                if (item instanceof NotificationTrayItem) {
                                    out.value("notification");
                                    out.name("notification");
                                    gson.toJson(item, NotificationTrayItem.class, out);
                                } else if (item instanceof Plan) {
                                    out.value("plan");
                                    out.name("plan");
                                    gson.toJson(item, Plan.class, out);
                                }

                                out.endObject();
                            }
                        }
                        out.endArray();
                    }

                    List<User> requests = inboxResponse.getRequests();
                    if (requests != null && !requests.isEmpty()) {
                        out.name("requests");
                        // Requests are serialized with the same Group<User> token that read uses
                        // to parse them.
                        gson.toJson(requests, GROUP_USER_TYPE_TOKEN.getType(), out);
                    }

                    String leadingMarker = inboxResponse.getLeadingMarker();
                    if (!TextUtils.isEmpty(leadingMarker)) {
                        out.name("leadingMarker");
                        out.value(leadingMarker);
                    }

                    String trailingMarker = inboxResponse.getTrailingMarker();
                    if (!TextUtils.isEmpty(trailingMarker)) {
                        out.name("trailingMarker");
                        out.value(trailingMarker);
                    }

                    List<String> deletedPlanIds = inboxResponse.getDeletedPlanIds();
                    if (deletedPlanIds != null && !deletedPlanIds.isEmpty()) {
                        out.name("deletedPlanIds");
                        // STRING_LIST_TYPE makes Gson write each element as a JSON string.
                        gson.toJson(deletedPlanIds, STRING_LIST_TYPE, out);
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
                SwarmInboxResponse inboxResponse = new SwarmInboxResponse();

                in.beginObject();
                {
                    while (in.hasNext()) {
                        String fieldName = in.nextName();
                        // Top-level names not handled by the cases below fall to the default
                        // branch, which skips their values.
                        switch (fieldName) {
                            case "items":
                                in.beginArray();
                                {
                                    List<FoursquareType> items = new ArrayList<>();
                                    while (in.hasNext()) {
                                        in.beginObject();
                                        {
                                            while (in.hasNext()) {
                                                // the "type" value is skipped; the next field name tells the item type
                                                if ("type".equals(in.nextName())) {
                                                    // Only the following field name decides the class,
                                                    // so a wrapper such as
                                                    // {"type":"plan","notification":{...}} is read as a
                                                    // notification.
                                                    in.skipValue();
                                                    // The wrapper must have another field after "type";
                                                    // that field's name selects the class, and any other
                                                    // name has its value skipped.
                                                    switch (in.nextName()) {
                                                        case "notification":
                                                            items.add(gson.fromJson(in, NotificationTrayItem.class));
                                                            break;
                                                        case "plan":
                                                            items.add(gson.fromJson(in, Plan.class));
                                                            break;
                                                        default:
                                                            in.skipValue();
                                                    }
                                                } else {
                                                    // Fields that come before "type" are skipped, so the
                                                    // wrapper can carry extra fields ahead of its type
                                                    // and payload.
                                                    in.skipValue();
                                                }
                                            }
                                        }
                                        in.endObject();
                                    }

                                    // An empty "items" array yields an empty list rather than
                                    // null, while a missing "items" field leaves the setter
                                    // uncalled.
                                    inboxResponse.setItems(items);
                                }
                                in.endArray();
                                break;
                            case "requests":
                                // Parsed with the shared Group<User> token; the explicit type
                                // argument fixes the result type passed to setRequests.
                                inboxResponse.setRequests(gson.<Group<User>>fromJson(in, GROUP_USER_TYPE_TOKEN.getType()));
                                break;
                            case "leadingMarker":
                                inboxResponse.setLeadingMarker(in.nextString());
                                break;
                            case "trailingMarker":
                                inboxResponse.setTrailingMarker(in.nextString());
                                break;
                            case "deletedPlanIds":
                                // List.class.cast hands the setter a raw List built from
                                // fromJson's result, and STRING_LIST_TYPE makes Gson build String
                                // elements.
                                inboxResponse.setDeletedPlanIds(List.class.cast(gson.fromJson(in, STRING_LIST_TYPE)));
                                break;
                            case "expireItemsOlderThan":
                                // The expiry value is parsed with its own nested class through
                                // whatever adapter gson has for it.
                                inboxResponse.setExpireItemsOlderThan(gson.fromJson(in, SwarmInboxResponse.ExpireItemsOlderThan.class));
                                break;
                            default:
                                in.skipValue();
                        }
                    }
                }
                in.endObject();
                // The unchecked cast holds because create returns this adapter only for the inbox
                // response class.
                return (T) inboxResponse;
            }
        };

        return result;
    }
}
