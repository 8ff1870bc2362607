/*
 * Copies the contact strings (email, facebook, phone, formattedPhone, twitter) into a Contact,
 * setting only those present.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Contact;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactParser extends AbstractParser<Contact> {

    @Override
    public Contact parse(JSONObject json) throws JSONException {
        Contact obj = new Contact();

        if (json.has("email")) {
            obj.setEmail(json.getString("email"));
        }

        if (json.has("facebook")) {
            obj.setFacebook(json.getString("facebook"));
        }

        if (json.has("formattedPhone")) {
            // formattedPhone and phone are stored separately, so a reply with only one of them
            // leaves the other unset.
            obj.setFormattedPhone(json.getString("formattedPhone"));
        }

        if (json.has("phone")) {
            obj.setPhone(json.getString("phone"));
        }

        if (json.has("twitter")) {
            obj.setTwitter(json.getString("twitter"));
        }

        return obj;
    }
}
