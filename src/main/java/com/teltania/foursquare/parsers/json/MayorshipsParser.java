/*
 * Keeps only the "venue" inside each item and parses it with one VenueParser reused for the whole
 * array. Items without "venue" are skipped, so the group can be shorter than "count". For example,
 * with "count": 5 and three items of which two have a venue, the group holds two venues and
 * reports a count of 5.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Venue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a user's mayorships ({"count": .., "items": [{"venue": ..}, ..]}) as the group of venues
 * the user is mayor of.
 */
@SuppressWarnings("rawtypes")
public class MayorshipsParser extends AbstractParser<Group> {

    @Override
    public Group parse(JSONObject json) throws JSONException {
        Group<Venue> venues = new Group<Venue>();

        if (json.has("items")) {
            JSONArray items = json.getJSONArray("items");
            VenueParser venueParser = new VenueParser();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.has("venue")) {
                    venues.add(venueParser.parse(item.getJSONObject("venue")));
                }
            }
        }

        if (json.has("count")) {
            venues.setCount(json.getInt("count"));
        }

        return venues;
    }
}
