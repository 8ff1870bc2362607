/*
 * Builds a FacebookSelf from its JSON object, setting only the fields whose keys are present.
 * Friends are parsed as users through a GroupParser over UserParser.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.FacebookSelf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSelfParser extends AbstractParser<FacebookSelf> {

    @Override
    public FacebookSelf parse(JSONObject json) throws JSONException {
        FacebookSelf obj = new FacebookSelf();

        if (json.has("type")) {
            obj.setType(json.getString("type"));
        }

        if (json.has("email")) {
            obj.setEmail(json.getString("email"));
        }

        if (json.has("firstName")) {
            obj.setFirstName(json.getString("firstName"));
        }

        if (json.has("lastName")) {
            obj.setLastName(json.getString("lastName"));
        }

        if (json.has("photo")) {
            obj.setPhoto(json.getString("photo"));
        }

        if (json.has("gender")) {
            // Gender is kept as the reply's string and is not mapped to an enum here.
            obj.setGender(json.getString("gender"));
        }

        if (json.has("birthdayInMillis")) {
            // birthdayInMillis is read as a long; a non-numeric value throws JSONException.
            obj.setBirthdayInMillis(json.getLong("birthdayInMillis"));
        }

        if (json.has("friends")) {
            // "friends" may arrive either as an array or as an object, and each form goes to the
            // matching GroupParser overload; any other value type fails the cast.
            Object value = json.get("friends");
            GroupParser groupParser = new GroupParser(new UserParser());
            obj.setFriends(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        return obj;
    }
}
