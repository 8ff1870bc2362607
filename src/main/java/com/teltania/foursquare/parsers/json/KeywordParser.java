/*
 * Reads a keyword's display name and its keyword string into a Keyword. If either key is missing,
 * its setter is not called.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Keyword;

import org.json.JSONException;
import org.json.JSONObject;

public class KeywordParser extends AbstractParser<Keyword> {

    @Override
    public Keyword parse(JSONObject json) throws JSONException {
        Keyword obj = new Keyword();

        if (json.has("displayName")) {
            obj.setDisplayName(json.getString("displayName"));
        }

        if (json.has("keyword")) {
            obj.setKeyword(json.getString("keyword"));
        }

        return obj;
    }
}
