package com.usebutton.sdk.internal.models;

import org.json.JSONObject;

/**
 * Facts about the action an auth challenge belongs to.
 */
public class MetaInfo {

    private final String sourceToken;

    public MetaInfo(String sourceToken) {
        this.sourceToken = sourceToken;
    }

    public static MetaInfo fromJson(JSONObject json) {
        return new MetaInfo(json.optString("source_token", null));
    }

    public String getSourceToken() {
        return sourceToken;
    }
}
