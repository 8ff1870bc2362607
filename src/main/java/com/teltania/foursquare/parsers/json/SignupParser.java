/*
 * Builds a Signup from the account-creation reply: the access token is copied as a string and
 * UserParser reads the user object. Either key may be missing.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Signup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "response" object itself: the new account's token and user.
 */
public class SignupParser extends AbstractParser<Signup> {

    @Override
    public Signup parse(JSONObject json) throws JSONException {
        Signup obj = new Signup();

        if (json.has("accessToken")) {
            obj.setAccessToken(json.getString("accessToken"));
        }

        if (json.has("user")) {
            obj.setUser(new UserParser().parse(json.getJSONObject("user")));
        }

        return obj;
    }

    /**
     * This hook returns false; parse reads its two keys straight from the object it receives.
     */
    @Override
    public boolean parseResponseAuto() {
        return false;
    }
}
