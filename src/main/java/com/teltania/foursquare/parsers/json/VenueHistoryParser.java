/*
 * Reads one venue from a user's history. The visit count "beenHere" is read as an int, the last
 * visit time "lastHereAt" as a long, and the venue itself through VenueParser. Each key is
 * optional.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.VenueHistory;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueHistoryParser extends AbstractParser<VenueHistory> {

    @Override
    public VenueHistory parse(JSONObject json) throws JSONException {
        VenueHistory obj = new VenueHistory();

        if (json.has("beenHere")) {
            obj.setBeenHere(json.getInt("beenHere"));
        }

        if (json.has("lastHereAt")) {
            obj.setLastHereAt(json.getLong("lastHereAt"));
        }

        if (json.has("venue")) {
            obj.setVenue(new VenueParser().parse(json.getJSONObject("venue")));
        }

        return obj;
    }
}
