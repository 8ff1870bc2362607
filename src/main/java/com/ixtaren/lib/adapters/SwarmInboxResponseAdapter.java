/*
 * Converts SwarmInboxResponse to and from JSON. Its items list mixes notification tray items and
 * plans, so each item is wrapped in an object whose type field names the kind and whose matching
 * key holds the payload. write produces that shape and read unpacks it by dispatching on the
 * payload key's name. Requests and deleted plan ids go through Group<User> and List<String> types
 * kept static on the factory. Payloads are delegated to the shared Gson.
 */
package com.ixtaren.lib.adapters;

import android.text.TextUtils;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.NotificationTrayItem;
import com.ixtaren.lib.types.Plan;
import com.ixtaren.lib.types.SwarmInboxResponse;
import com.ixtaren.lib.types.User;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class SwarmInboxResponseAdapter extends TypeAdapter<SwarmInboxResponse> {

    final SwarmInboxResponseAdapterFactory factory;
    final Gson gson;

    SwarmInboxResponseAdapter(SwarmInboxResponseAdapterFactory factory, Gson gson) {
        this.factory = factory;
        this.gson = gson;
    }

    @Override
    public void write(JsonWriter out, SwarmInboxResponse value) throws IOException {
        // A null response is written as a JSON null literal.
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();

        List<FoursquareType> items = value.getItems();
        // A null or empty items list writes no items key at all, rather than an empty array.
        if (items != null && !items.isEmpty()) {
            out.name("items");
            out.beginArray();
            for (FoursquareType item : items) {
                out.beginObject();
                out.name("type");
                // Each item becomes an object with two keys, the kind and its payload. For
                // example, a Plan writes {"type":"plan","plan":{...}}, and read looks for exactly
                // this pair.
                if (item instanceof NotificationTrayItem) {
                    out.value("notification");
                    out.name("notification");
                    gson.toJson(item, NotificationTrayItem.class, out);
                }
                else if (item instanceof Plan) {
                    out.value("plan");
                    out.name("plan");
                    gson.toJson(item, Plan.class, out);
                }
                out.endObject();
            }
            out.endArray();
        }

        List<User> requests = value.getRequests();
        // Requests are written with the same Group<User> type that read uses for this key.
        if (requests != null && !requests.isEmpty()) {
            out.name("requests");
            gson.toJson(requests, SwarmInboxResponseAdapterFactory.groupUserToken.getType(), out);
        }

        String leadingMarker = value.getLeadingMarker();
        // Markers that are null or empty are left out of the output.
        if (!TextUtils.isEmpty(leadingMarker)) {
            out.name("leadingMarker");
            out.value(leadingMarker);
        }

        String trailingMarker = value.getTrailingMarker();
        if (!TextUtils.isEmpty(trailingMarker)) {
            out.name("trailingMarker");
            out.value(trailingMarker);
        }

        List<String> deletedPlanIds = value.getDeletedPlanIds();
        if (deletedPlanIds != null && !deletedPlanIds.isEmpty()) {
            out.name("deletedPlanIds");
            gson.toJson(deletedPlanIds, SwarmInboxResponseAdapterFactory.stringListType, out);
        }

        out.endObject();
    }

    @Override
    public SwarmInboxResponse read(JsonReader in) throws IOException {
        // A JSON null becomes a null response once the null token is consumed.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        SwarmInboxResponse response = new SwarmInboxResponse();
        in.beginObject();

        while (in.hasNext()) {
            String name = in.nextName();
            switch (name) {
                case "items":
                    in.beginArray();
                    List<FoursquareType> items = new ArrayList<>();
                    while (in.hasNext()) {
                        // Inside each item object, only a type key followed directly by a payload
                        // key yields an item. Any other keys are skipped one by one.
                        in.beginObject();

                        while (in.hasNext()) {
                            String itemName = in.nextName();
                            if ("type".equals(itemName)) {
                                // the type value is skipped; the following key names the item's kind
                                in.skipValue();
                                String type = in.nextName();
                                switch (type) {
                                    case "notification":
                                        items.add(gson.fromJson(in, NotificationTrayItem.class));
                                        break;
                                    case "plan":
                                        items.add(gson.fromJson(in, Plan.class));
                                        break;
                                    default:
                                        // An unknown kind's payload is consumed and no item is
                                        // added for it, so the list can be shorter than the array.
                                        in.skipValue();
                                }
                            } else {
                                in.skipValue();
                            }
                        }

                        in.endObject();
                    }

                    // Items are set even when the array held nothing, giving an empty list rather
                    // than leaving the field unset.
                    response.setItems(items);
                    in.endArray();
                    break;
                case "requests":
                    response.setRequests(gson.fromJson(in, SwarmInboxResponseAdapterFactory.groupUserToken.getType()));
                    break;
                case "leadingMarker":
                    // nextString needs a string or number here; a JSON null marker makes it throw.
                    response.setLeadingMarker(in.nextString());
                    break;
                case "trailingMarker":
                    response.setTrailingMarker(in.nextString());
                    break;
                case "deletedPlanIds":
                    response.setDeletedPlanIds(gson.fromJson(in, SwarmInboxResponseAdapterFactory.stringListType));
                    break;
                // Only read handles expireItemsOlderThan; write emits no such key, so this value
                // is lost on a write-then-read round trip.
                case "expireItemsOlderThan":
                    response.setExpireItemsOlderThan(gson.fromJson(in, SwarmInboxResponse.ExpireItemsOlderThan.class));
                    break;
                default:
                    // Unknown top-level keys are consumed whole so the loop stays positioned on
                    // names.
                    in.skipValue();
            }
        }
        in.endObject();
        return response;
    }
}
