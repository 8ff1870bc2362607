/*
 * Reads a sign-in challenge from a JSON object in one pass in the constructor and exposes it
 * through getters; nothing changes afterwards. A missing string key gives null, except the result
 * query key, which falls back to "result". Each display text is parsed into the SDK's Text and is
 * null when its value is missing or is not an object. The type string decides which of the two
 * flows applies.
 */
package com.usebutton.sdk.internal.models;

import com.usebutton.sdk.models.Text;

import org.json.JSONObject;

/**
 * A sign-in the partner asks for before an action: either single sign-on through the partner's
 * app, or an OAuth2 page shown in a web view, with the texts shown meanwhile.
 */
public class AuthChallenge {

    /**
     * These are the type values matched by isSSOType and isOAuth2Type; they are package-private,
     * so code in this package can see them.
     */
    static final String TYPE_SSO = "sso";
    static final String TYPE_OAUTH2 = "oauth2";

    private final String id;
    private final String type;
    private final String authUrl;
    private final String authResultUrl;
    private final String authResultQueryKey;
    private final String authProcessingUrl;
    private final String webViewCustomizationScript;
    private final Text webViewLoadingText;
    private final Text authProcessingText;
    private final Text accessDeniedText;
    private final Text generalErrorText;

    public AuthChallenge(JSONObject json) {
        id = json.optString("id", null);
        type = json.optString("type", null);
        authUrl = json.optString("auth_url", null);
        authResultUrl = json.optString("auth_result_url", null);
        // Falls back to "result" when the key is absent, so a parameter name is still there to
        // look up in the result URL.
        authResultQueryKey = json.optString("auth_result_query_key", "result");
        authProcessingUrl = json.optString("auth_processing_url", null);
        webViewCustomizationScript = json.optString("webview_customization_script", null);
        // Parsed with the internal Text, which extends the public Text that these fields hold. A
        // missing or non-object value yields null.
        webViewLoadingText = com.usebutton.sdk.internal.models.Text.fromJson(json.optJSONObject("webview_loading_text"));
        authProcessingText = com.usebutton.sdk.internal.models.Text.fromJson(json.optJSONObject("auth_processing_text"));
        accessDeniedText = com.usebutton.sdk.internal.models.Text.fromJson(json.optJSONObject("access_denied_text"));
        generalErrorText = com.usebutton.sdk.internal.models.Text.fromJson(json.optJSONObject("general_error_text"));
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * The constant comes first, so a null type gives false here and in isOAuth2Type instead of
     * throwing. An unknown type gives false for both.
     */
    public boolean isSSOType() {
        return TYPE_SSO.equals(type);
    }

    public boolean isOAuth2Type() {
        return TYPE_OAUTH2.equals(type);
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getAuthResultUrl() {
        return authResultUrl;
    }

    public String getAuthResultQueryKey() {
        return authResultQueryKey;
    }

    public String getAuthProcessingUrl() {
        return authProcessingUrl;
    }

    public String getWebViewCustomizationScript() {
        return webViewCustomizationScript;
    }

    public Text getWebViewLoadingText() {
        return webViewLoadingText;
    }

    public Text getAuthProcessingText() {
        return authProcessingText;
    }

    public Text getAccessDeniedText() {
        return accessDeniedText;
    }

    public Text getGeneralErrorText() {
        return generalErrorText;
    }
}
