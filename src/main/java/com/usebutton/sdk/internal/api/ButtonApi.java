package com.usebutton.sdk.internal.api;

import com.usebutton.sdk.ButtonContext;
import com.usebutton.sdk.internal.models.DisplayAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The calls the SDK makes to the partner's server. They block, so they run inside commands.
 */
public class ButtonApi {

    static final String PATH_ACTION = "/v1/action";
    static final String PATH_CONFIG = "/v1/config";
    static final String PATH_AUTH_POSTBACK = "/v1/auth/postback";
    static final String PATH_EVENTS = "/v1/events";

    private final PartnerEndpoint endpoint;

    public ButtonApi(PartnerEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * @return the action the partner offers for this button in this context, or null when it
     * offers none
     */
    public DisplayAction getAction(String buttonId, ButtonContext context, String userId) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("button_id", buttonId);
        body.put("context", context.getPlacementContext().getJson());
        body.putOpt("user_id", userId);
        JSONObject response = endpoint.post(PATH_ACTION, body);
        JSONObject action = response.optJSONObject("action");
        return action == null ? null : DisplayAction.fromJson(action);
    }

    public JSONObject getConfig(String locale) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("locale", locale);
        return endpoint.post(PATH_CONFIG, body);
    }

    /**
     * Sends the token the partner's app gave for an auth challenge.
     *
     * @return the server's response, whose "result" is success, denied or error
     */
    public JSONObject postAuthChallenge(String challengeId, String sourceToken, String metaSourceToken)
            throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("challenge_id", challengeId);
        body.put("source_token", sourceToken);
        body.putOpt("meta_source_token", metaSourceToken);
        return endpoint.post(PATH_AUTH_POSTBACK, body);
    }

    public void postEvent(String name, String actionId) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.putOpt("action_id", actionId);
        endpoint.post(PATH_EVENTS, body);
    }
}
