/*
 * Reads a user into a User: seven string fields, the contact object through ContactParser, and the
 * "types" array as a list of strings. A missing key leaves its setter uncalled.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class UserParser extends AbstractParser<User> {

    @Override
    public User parse(JSONObject json) throws JSONException {
        User obj = new User();

        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("firstName")) {
            obj.setFirstName(json.getString("firstName"));
        }

        if (json.has("lastName")) {
            obj.setLastName(json.getString("lastName"));
        }

        if (json.has("gender")) {
            obj.setGender(json.getString("gender"));
        }

        // "photo" is stored as a single string here, unlike the photo objects that other parsers
        // read with PhotoParser.
        if (json.has("photo")) {
            obj.setPhoto(json.getString("photo"));
        }

        if (json.has("homeCity")) {
            obj.setHomeCity(json.getString("homeCity"));
        }

        if (json.has("relationship")) {
            obj.setRelationship(json.getString("relationship"));
        }

        if (json.has("contact")) {
            obj.setContact(new ContactParser().parse(json.getJSONObject("contact")));
        }

        if (json.has("types")) {
            // Type strings are copied in array order. An empty array sets an empty list rather
            // than leaving types unset.
            JSONArray array = json.getJSONArray("types");
            ArrayList<String> types = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                types.add(array.getString(i));
            }
            obj.setTypes(types);
        }

        return obj;
    }
}
