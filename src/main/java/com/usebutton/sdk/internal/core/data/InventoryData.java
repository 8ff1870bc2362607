/*
 * Parses one inventory entry from a JSON object into public, mutable fields. The four texts stay
 * null when their keys are absent, and the two links become parsed Uris.
 */
package com.usebutton.sdk.internal.core.data;

import android.net.Uri;

import org.json.JSONObject;

/**
 * One inventory entry as the partner's server sends it.
 */
public class InventoryData {

    public String primary;
    public String secondary;
    public String iconText;
    public String groupName;
    public Uri actionUri;
    public Uri iconUri;

    public static InventoryData fromJson(JSONObject json) {
        InventoryData data = new InventoryData();
        data.primary = json.optString("primary", null);
        data.secondary = json.optString("secondary", null);
        data.iconText = json.optString("icon_text", null);
        data.groupName = json.optString("group_name", null);
        // isNull is true for a missing key and for JSON null alike, so either case leaves the Uri
        // null instead of parsing a string.
        data.actionUri = json.isNull("action_uri") ? null : Uri.parse(json.optString("action_uri"));
        data.iconUri = json.isNull("icon_uri") ? null : Uri.parse(json.optString("icon_uri"));
        return data;
    }
}
