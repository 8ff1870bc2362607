/*
 * Builds a Checkin from its JSON object, copying the scalar fields and handing the nested user,
 * venue and source objects to their own parsers. Each field is set only when its key is present.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Checkin;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinParser extends AbstractParser<Checkin> {

    @Override
    public Checkin parse(JSONObject json) throws JSONException {
        Checkin obj = new Checkin();

        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("createdAt")) {
            // createdAt is read as a long; getLong throws JSONException when the value is not
            // numeric.
            obj.setCreatedAt(json.getLong("createdAt"));
        }

        if (json.has("type")) {
            obj.setType(json.getString("type"));
        }

        if (json.has("shout")) {
            obj.setShout(json.getString("shout"));
        }

        if (json.has("user")) {
            // Each nested object gets a new parser instance, so the nested parsers keep no state
            // between check-ins.
            obj.setUser(new UserParser().parse(json.getJSONObject("user")));
        }

        if (json.has("venue")) {
            obj.setVenue(new VenueParser().parse(json.getJSONObject("venue")));
        }

        if (json.has("source")) {
            obj.setSource(new SourceParser().parse(json.getJSONObject("source")));
        }

        return obj;
    }

    /**
     * Parses the check-in's "source" object, copying name and url when they are present.
     */
    public static class SourceParser extends AbstractParser<Checkin.Source> {

        @Override
        public Checkin.Source parse(JSONObject json) throws JSONException {
            Checkin.Source obj = new Checkin.Source();

            if (json.has("name")) {
                obj.setName(json.getString("name"));
            }

            if (json.has("url")) {
                obj.setUrl(json.getString("url"));
            }

            return obj;
        }
    }
}
