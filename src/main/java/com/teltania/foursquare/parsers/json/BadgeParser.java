/*
 * Builds a Badge from its JSON object, setting each field only when its key is present. The image
 * goes to ImageUrlParser, and the unlocking check-ins go to a GroupParser over CheckinParser.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Badge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a badge; its image has the prefix/sizes/name form ImageUrlParser reads.
 */
public class BadgeParser extends AbstractParser<Badge> {

    @Override
    public Badge parse(JSONObject json) throws JSONException {
        Badge obj = new Badge();

        // An absent key leaves that Badge field at its default instead of failing the whole parse.
        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("name")) {
            obj.setName(json.getString("name"));
        }

        if (json.has("description")) {
            obj.setDescription(json.getString("description"));
        }

        if (json.has("hint")) {
            obj.setHint(json.getString("hint"));
        }

        if (json.has("image")) {
            obj.setImage(new ImageUrlParser().parse(json.getJSONObject("image")));
        }

        if (json.has("unlocksCheckins")) {
            // "unlocksCheckins" may arrive either as an array or as an object, and each form goes
            // to the matching GroupParser overload. Any other value type fails the cast with
            // ClassCastException.
            Object value = json.get("unlocksCheckins");
            GroupParser groupParser = new GroupParser(new CheckinParser());
            obj.setUnlocksCheckins(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        return obj;
    }
}
