/*
 * Fetches three parts in one multi-request and reads each part's answer into a group. getRequests
 * and getTypes run in the same order: part 0, the saves, is read as SharesGroup, and parts 1 and 2
 * are read as TipListsGroup. UnwrapGroupFactory, once registered with the client's Gson, reads
 * those two group classes by unwrapping the first object or array value under the answer's
 * top-level keys.
 */
package com.ixtaren.core.requests;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.ixtaren.api.FoursquareApi;
import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.MultiApiRequest;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * What the save-to-lists screen shows, in one call: the user's saved places, the lists the user
 * created, and the lists that already hold the tip or venue. Each part comes as a group.
 */
public class GetTipListsRequest extends MultiApiRequest {

    private final String userId;
    private final String session;
    private final FoursquareBase object;

    public GetTipListsRequest(String userId, String session, FoursquareBase object) {
        this.userId = userId;
        this.session = session;
        this.object = object;
    }

    public String getSession() {
        return session;
    }

    @Override
    public ApiRequest2[] getRequests() {
        // A null userId is sent as self.
        String user = userId != null ? userId : "self";
        // The order of these requests must match the order of the types in getTypes.
        return new ApiRequest2[]{UsersApi.saves(user, null, 0, 0, 0, null),
                UsersApi.listsForGroup(user, null, "created", 500, false, false),
                new FoursquareApi.ListItemListedRequest(object)};
    }

    @Override
    public Type[] getTypes() {
        // Same order as getRequests: saves, created lists, then the lists that hold the object.
        return new Type[]{SharesGroup.class, TipListsGroup.class, TipListsGroup.class};
    }

    /** The group a part's answer holds under its one key, e.g. {"lists": {count, items}}. */
    public static class SharesGroup extends Group<Share> {
    }

    public static class TipListsGroup extends Group<TipList> {
    }

    /** Reads SharesGroup and TipListsGroup (registered with the API client's Gson). */
    public static class UnwrapGroupFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
            final Class<? super T> raw = type.getRawType();
            // Returning null tells Gson this factory does not handle the type, so every other type
            // goes to other adapters.
            if (raw != SharesGroup.class && raw != TipListsGroup.class) {
                return null;
            }
            // Reads the element type from the class's generic superclass: for example,
            // TipListsGroup extends Group<TipList> gives TipList, so the delegate adapter reads
            // Group<TipList>.
            Type item = ((ParameterizedType) raw.getGenericSuperclass()).getActualTypeArguments()[0];
            final TypeAdapter<Group> groupAdapter = (TypeAdapter<Group>) gson.getAdapter(
                    TypeToken.getParameterized(Group.class, item));
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Writing skips the wrapper key and writes the plain group.
                    groupAdapter.write(out, (Group) value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // Reads the whole answer into a tree first, so its keys can be walked without
                    // knowing the wrapper's name.
                    JsonElement element = gson.getAdapter(JsonElement.class).read(in);
                    Group result;
                    try {
                        // A new instance of the requested subclass holds the result, so callers
                        // get SharesGroup or TipListsGroup rather than a plain Group. This relies
                        // on a no-argument constructor.
                        result = (Group) raw.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IOException(e);
                    }
                    // An answer that is not an object, such as JSON null or an array, yields an
                    // empty group.
                    if (element != null && element.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                            // Only the first key whose value is an object or array is unwrapped.
                            // Keys with plain values are skipped, and keys after the match are
                            // ignored.
                            if (entry.getValue().isJsonObject() || entry.getValue().isJsonArray()) {
                                Group group = groupAdapter.fromJsonTree(entry.getValue());
                                result.addAll(group);
                                // The count is taken from the inner group as it was read, not
                                // computed from the items.
                                result.setCount(group.getCount());
                                break;
                            }
                        }
                    }
                    return (T) result;
                }
            };
        }
    }
}
