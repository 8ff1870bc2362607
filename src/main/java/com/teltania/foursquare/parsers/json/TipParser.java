package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a tip; "done" may be a plain count or a group object with a "count".
 */
public class TipParser extends AbstractParser<Tip> {

    @Override
    public Tip parse(JSONObject json) throws JSONException {
        Tip obj = new Tip();

        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("createdAt")) {
            obj.setCreatedAt(json.getLong("createdAt"));
        }

        if (json.has("text")) {
            obj.setText(json.getString("text"));
        }

        if (json.has("url")) {
            obj.setUrl(json.getString("url"));
        }

        if (json.has("status")) {
            obj.setStatus(json.getString("status"));
        }

        if (json.has("done")) {
            // "done" is either the count or an object holding it as "count".
            Object done = json.get("done");
            obj.setDone(done instanceof JSONObject ? ((JSONObject) done).getInt("count") : json.getInt("done"));
        }

        if (json.has("user")) {
            obj.setUser(new UserParser().parse(json.getJSONObject("user")));
        }

        if (json.has("venue")) {
            obj.setVenue(new VenueParser().parse(json.getJSONObject("venue")));
        }

        return obj;
    }
}
