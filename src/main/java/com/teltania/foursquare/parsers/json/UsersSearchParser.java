/*
 * Reads two parts from the object it is given. "results" is a plain array turned into a group of
 * users through GroupParser over UserParser. The "email" array under "unmatched" is copied into a
 * list of strings.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.UsersSearch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a user search: the users found ("results") and, under "unmatched", the e-mail addresses
 * that matched nobody.
 */
public class UsersSearchParser extends AbstractParser<UsersSearch> {

    @Override
    public UsersSearch parse(JSONObject json) throws JSONException {
        UsersSearch obj = new UsersSearch();

        if (json.has("results")) {
            obj.setResults(new GroupParser(new UserParser()).parse(json.getJSONArray("results")));
        }

        if (json.has("unmatched")) {
            JSONObject jsonUnmatched = json.getJSONObject("unmatched");
            // Only "email" is read from "unmatched". Without it, the unmatched list stays unset
            // even though "unmatched" is present.
            if (jsonUnmatched.has("email")) {
                JSONArray array = jsonUnmatched.getJSONArray("email");
                List<String> emails = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    emails.add(array.getString(i));
                }
                obj.setUnmatchedEmails(emails);
            }
        }

        return obj;
    }

    /**
     * This hook returns false; parse reads "results" and "unmatched" straight from the object
     * passed in.
     */
    @Override
    public boolean parseResponseAuto() {
        return false;
    }
}
