/*
 * Copies a score's points, message and icon into a Score, skipping missing keys. Points are read
 * with getInt, so a fractional value is truncated, for example 2.5 becomes 2.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Score;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreParser extends AbstractParser<Score> {

    @Override
    public Score parse(JSONObject json) throws JSONException {
        Score obj = new Score();

        if (json.has("points")) {
            obj.setPoints(json.getInt("points"));
        }

        if (json.has("message")) {
            obj.setMessage(json.getString("message"));
        }

        if (json.has("icon")) {
            obj.setIcon(json.getString("icon"));
        }

        return obj;
    }
}
