package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.FoursquareType;
import com.teltania.foursquare.types.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the JSON parsers: subclasses parse one object, and an array becomes a Group of the
 * parsed objects. By default the parser is handed the single value inside "response" (see
 * JSONUtils.parse).
 */
public abstract class AbstractParser<T extends FoursquareType> implements Parser<T> {

    @Override
    public abstract T parse(JSONObject json) throws JSONException;

    /**
     * Parses every element of the array with parse(JSONObject), in order.
     */
    @Override
    public Group<T> parse(JSONArray array) throws JSONException {
        Group<T> group = new Group<T>();
        for (int i = 0; i < array.length(); i++) {
            group.add(parse(array.getJSONObject(i)));
        }
        return group;
    }

    @Override
    public boolean usesRawJsonResponse() {
        return false;
    }

    @Override
    public boolean parseResponseAuto() {
        return true;
    }
}
