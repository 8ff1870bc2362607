package com.ixtaren.common.api;

import android.text.TextUtils;

import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the unified logging: the logged actions, each stored as its encoded event, go to
 * the server in batches.
 */
public final class UnifiedLoggingApi {

    private UnifiedLoggingApi() {
    }

    /**
     * Posts a batch of encoded events. Urgent batches carry the app's client id and secret, so the
     * server takes them without a signed-in session; others go with the session's token.
     */
    public static class SubmitRequest extends ParamApiRequest {
        private final List<String> events;
        private final String clientId;
        private final String clientSecret;
        private boolean urgent;

        public SubmitRequest(List<String> events) {
            this(events, null, null);
        }

        public SubmitRequest(List<String> events, String clientId, String clientSecret) {
            this.events = events;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            setSupportsLoggedOut(clientId != null);
        }

        public void setUrgent(boolean urgent) {
            this.urgent = urgent;
        }

        public boolean isUrgent() {
            return urgent;
        }

        /**
         * The oauth token to send the batch with; null or empty sends the session's.
         */
        public void setAccessToken(String accessToken) {
            setToken(accessToken);
        }

        public List<String> getEvents() {
            return events;
        }

        @Override
        public String getEndPoint() {
            return "/private/log";
        }

        @Override
        public RequestParam[] getParams() {
            List<RequestParam> params = new ArrayList<>();
            // The events are Base64 text, which holds no commas.
            params.add(new RequestParam("events", TextUtils.join(",", events)));
            if (urgent) {
                params.add(new RequestParam("urgent", "true"));
            }
            if (clientId != null) {
                params.add(new RequestParam("client_id", clientId));
                params.add(new RequestParam("client_secret", clientSecret));
            }
            return params.toArray(new RequestParam[params.size()]);
        }
    }
}
