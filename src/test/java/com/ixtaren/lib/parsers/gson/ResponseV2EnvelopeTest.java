/*
 * Checks the envelope and group adapter factories together. Both are registered on one Gson, so
 * the envelope's "response" value is parsed as whatever the TypeToken names, here Group<Venue>.
 * The first test reads meta, notifications and a group object while an unrecognized top-level key
 * is skipped. The second test feeds a bare JSON array as a group and round-trips it through
 * toJson.
 */
package com.ixtaren.lib.parsers.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Venue;

import org.junit.Test;

public class ResponseV2EnvelopeTest {

    /**
     * Registering both factories on one instance lets the envelope adapter get the group adapter
     * for its nested result type.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new ResponseV2TypeAdapterFactory())
            .registerTypeAdapterFactory(new GroupTypeAdapterFactory())
            .create();

    @Test
    public void envelopeGivesMetaNotificationsAndTypedGroupResult() {
        // The "unknown" member, with a nested array, must be skipped without failing the parse.
        // The count of 25 differs from the two items sent, so the asserts can tell the JSON count
        // apart from the list size.
        String json = "{\"meta\": {\"code\": 200, \"requestId\": \"r-9\"},"
                + " \"notifications\": [],"
                + " \"unknown\": {\"skipped\": [1, 2]},"
                + " \"response\": {\"count\": 25, \"type\": \"nearby\", \"name\": \"Nearby\","
                + "   \"items\": [{\"id\": \"v1\", \"name\": \"A\"}, {\"id\": \"v2\", \"name\": \"B\"}]}}";

        // The anonymous TypeToken subclass keeps the generic arguments at runtime, which a plain
        // class literal would lose.
        ResponseV2<Group<Venue>> response = gson.fromJson(json, new TypeToken<ResponseV2<Group<Venue>>>() {}.getType());

        assertEquals(200, response.getMeta().getCode());
        assertEquals("r-9", response.getMeta().getRequestId());
        assertTrue(response.getNotifications().isEmpty());

        Group<Venue> venues = response.getResult();
        assertEquals(25, venues.getCount());
        assertEquals("nearby", venues.getType());
        assertEquals(2, venues.size());
        assertEquals("B", venues.get(1).getName());
    }

    @Test
    public void bareArrayGroupCountsItsItemsAndWritesBackAsObject() {
        // A bare array carries no count field, so the count of 1 has to come from the single
        // parsed item.
        Group<Venue> venues = gson.fromJson("[{\"id\": \"v1\", \"name\": \"A\"}]", new TypeToken<Group<Venue>>() {}.getType());
        assertEquals(1, venues.getCount());

        // The written form is parsed again, so the count (1) and the item's name must survive a
        // full write and read.
        String written = gson.toJson(venues, new TypeToken<Group<Venue>>() {}.getType());
        Group<Venue> again = gson.fromJson(written, new TypeToken<Group<Venue>>() {}.getType());
        assertEquals(1, again.getCount());
        assertEquals("A", again.get(0).getName());
    }
}
