/*
 * Stand-in for the commerce partner's server that the bundled purchase-path SDK (com.usebutton.sdk)
 * talks to; the real server is not available. It answers in process, computing each answer from
 * the request alone: the action, drop-in text and inventory for a button and its context, a default
 * configuration, and an acknowledgement of events. Nothing is bought through it, and it never
 * grants a sign-in: every auth challenge postback is answered "denied".
 */
package com.usebutton.stubs;

import android.net.Uri;

import com.usebutton.sdk.internal.api.PartnerEndpoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

public class PartnerServer implements PartnerEndpoint {

    static final String BASE_LINK = "https://partner.invalid/action";

    @Override
    public JSONObject post(String path, JSONObject body) throws IOException {
        try {
            switch (path) {
                case "/v1/action":
                    return action(body);
                case "/v1/config":
                    return config(body);
                case "/v1/auth/postback":
                    return new JSONObject().put("result", "denied");
                case "/v1/events":
                    return new JSONObject().put("ok", true);
                default:
                    throw new IOException("404 " + path);
            }
        } catch (JSONException e) {
            throw new IOException("400 " + path + ": " + e.getMessage(), e);
        }
    }

    /**
     * An action exists for a button whose context names a place (its end location). The drop-in
     * shows the place's name; the inventory has one entry per vendor field of the context, each
     * linking to the place with that field; the action's link is the place's.
     */
    private JSONObject action(JSONObject body) throws JSONException {
        String buttonId = body.getString("button_id");
        JSONObject context = body.optJSONObject("context");
        JSONObject place = context == null ? null : context.optJSONObject("end_location");
        if (place == null) {
            return new JSONObject().put("action", JSONObject.NULL);
        }

        String name = place.optString("name");
        Uri.Builder link = Uri.parse(BASE_LINK).buildUpon()
                .appendQueryParameter("button_id", buttonId)
                .appendQueryParameter("lat", place.optString("lat"))
                .appendQueryParameter("lng", place.optString("lng"));
        if (!name.isEmpty()) {
            link.appendQueryParameter("name", name);
        }
        String placeLink = link.build().toString();

        JSONArray inventory = new JSONArray();
        JSONObject vendor = context.optJSONObject("vendor");
        if (vendor != null) {
            Iterator<String> keys = vendor.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = vendor.optString(key);
                inventory.put(new JSONObject()
                        .put("primary", value)
                        .put("secondary", name)
                        .put("icon_text", value.isEmpty() ? "" : value.substring(0, 1).toUpperCase())
                        .put("group_name", key)
                        .put("action_uri", Uri.parse(placeLink).buildUpon()
                                .appendQueryParameter(key, value).build().toString()));
            }
        }

        JSONObject action = new JSONObject()
                .put("id", "act-" + buttonId + "-" + Integer.toHexString(context.toString().hashCode()))
                .put("link", placeLink)
                .put("text", new JSONObject().put("copy", name.isEmpty() ? buttonId : name).put("color", "#333333"))
                .put("card", new JSONObject().put("app_description", name).put("single_item", false))
                .put("inventory", inventory);
        return new JSONObject().put("action", action);
    }

    /**
     * The same configuration for every locale: the default theme and no replaced strings.
     */
    private JSONObject config(JSONObject body) throws JSONException {
        return new JSONObject()
                .put("locale", body.optString("locale"))
                .put("theme", new JSONObject()
                        .put("primary_text_color", "#212121")
                        .put("secondary_text_color", "#757575"))
                .put("strings", new JSONObject());
    }
}
