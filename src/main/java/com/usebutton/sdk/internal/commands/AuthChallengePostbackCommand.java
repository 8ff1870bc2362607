/*
 * Runs as a Command on the command executor: execute posts the challenge's id with both tokens,
 * reads the server's result, saves a granted session, and returns the result for the receiver.
 */
package com.usebutton.sdk.internal.commands;

import com.usebutton.sdk.internal.api.ButtonApi;
import com.usebutton.sdk.internal.core.Command;
import com.usebutton.sdk.internal.core.FailableReceiver;
import com.usebutton.sdk.internal.models.AuthChallenge;
import com.usebutton.sdk.internal.secure.SecureStore;

import org.json.JSONObject;

/**
 * Posts the partner app's token for an auth challenge and hands back the server's result
 * (success, denied or error). A session the server grants with success is kept in the store.
 */
public class AuthChallengePostbackCommand extends Command<String> {

    static final String SESSION_KEY = "btn_auth_session";

    private final ButtonApi api;
    private final SecureStore storage;
    private final AuthChallenge authChallenge;
    private final String sourceToken;
    private final String metaSourceToken;

    public AuthChallengePostbackCommand(ButtonApi api, SecureStore storage, AuthChallenge authChallenge,
                                        String sourceToken, String metaSourceToken, FailableReceiver<String> receiver) {
        super(receiver);
        this.api = api;
        this.storage = storage;
        this.authChallenge = authChallenge;
        this.sourceToken = sourceToken;
        this.metaSourceToken = metaSourceToken;
    }

    @Override
    protected String execute() throws Exception {
        JSONObject response = api.postAuthChallenge(authChallenge.getId(), sourceToken, metaSourceToken);
        // getString throws when the response has no result, so execute fails rather than returning
        // null.
        String result = response.getString("result");
        // A missing session reads as the empty string, so a success without a session leaves the
        // store untouched.
        String session = response.optString("session", "");
        // For example, "success" with session "s1" saves "s1", while "denied" saves nothing even
        // when a session is present.
        if ("success".equals(result) && !session.isEmpty()) {
            storage.save(SESSION_KEY, session);
        }
        // The raw result string is returned, so the receiver must tell success, denied and error
        // apart.
        return result;
    }
}
