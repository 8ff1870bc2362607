package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.IsInEu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer is a plain boolean inside "response", so the response object itself is read.
 */
public class IsInEuParser extends AbstractParser<IsInEu> {

    @Override
    public IsInEu parse(JSONObject json) throws JSONException {
        IsInEu obj = new IsInEu();

        if (json.has("in")) {
            obj.setIn(json.getBoolean("in"));
        }

        return obj;
    }

    @Override
    public boolean parseResponseAuto() {
        return false;
    }
}
