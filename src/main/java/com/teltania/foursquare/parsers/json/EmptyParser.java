package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Empty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For requests whose reply carries nothing the caller reads: any response gives an Empty.
 */
public class EmptyParser extends AbstractParser<Empty> {

    @Override
    public Empty parse(JSONObject json) throws JSONException {
        return new Empty();
    }

    @Override
    public boolean parseResponseAuto() {
        return false;
    }
}
