package com.ixtaren.network.request;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.network.HttpConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An API call: end point (a path under the API base), method, params and the type its
 * "response" member is parsed into. Requests come either from {@link RequestBuilder} or from
 * subclasses that override the getters (ApiRequest for GETs, ParamApiRequest for POSTs). ApiClient
 * sends them.
 */
public class ApiRequest2 {

    String endPoint;
    RequestMethod method = RequestMethod.GET;
    Type type;
    final List<RequestParam> params = new ArrayList<>();
    boolean allowLoggedOut;
    boolean saveToDiskOnFail;
    boolean restartAppOnUnauthorized = true;
    boolean displayableErrorMessage;
    boolean overrideErrorHandling;
    boolean needsV2Wrapper = true;
    long customTimeoutMillis = -1;
    private String token;

    protected ApiRequest2() {
    }

    /**
     * Path of the call under the API base, starting with a slash, e.g. "/venues/search".
     */
    public String getEndPoint() {
        return endPoint;
    }

    public RequestParam[] getParams() {
        return params.toArray(new RequestParam[params.size()]);
    }

    public RequestMethod getMethod() {
        return method;
    }

    /**
     * Type of the "response" member of the answer; Void or null when nothing is parsed.
     */
    public Type getType() {
        return type;
    }

    /**
     * True when the call may go out without a signed-in session.
     */
    public boolean supportsLoggedOut() {
        return allowLoggedOut;
    }

    protected void setSupportsLoggedOut(boolean allowLoggedOut) {
        this.allowLoggedOut = allowLoggedOut;
    }

    /**
     * The oauth token to send this call with instead of the session's, e.g. while signing in,
     * before the session holds it; null sends the session's.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean shouldSaveToDiskOnFail() {
        return saveToDiskOnFail;
    }

    public boolean shouldAutoResend() {
        return false;
    }

    /**
     * False for calls whose params must stay out of the request log (passwords, secrets).
     */
    public boolean shouldLogRequest() {
        return true;
    }

    /**
     * When true (the default) a 401 answer is reported to the client's unauthorized handler, which
     * ends the session.
     */
    public boolean shouldRestartAppOnUnauthorized() {
        return restartAppOnUnauthorized;
    }

    /**
     * True when the server's error detail may be shown to the user as it is.
     */
    public boolean hasDisplayableErrorMessage() {
        return displayableErrorMessage;
    }

    /**
     * True when the caller handles a failed answer itself instead of the default error display.
     */
    public boolean overridesErrorHandling() {
        return overrideErrorHandling;
    }

    /**
     * False for end points whose body is the result itself, without the meta/response envelope.
     */
    public boolean needsV2Wrapper() {
        return needsV2Wrapper;
    }

    /**
     * Read timeout for this call in milliseconds, or -1 for the client's default.
     */
    public long getCustomTimeoutMillis() {
        return customTimeoutMillis;
    }

    /**
     * The base address the end point is appended to; the API base unless a request targets
     * another server address of the settings.
     */
    protected String getHttpBase(HttpConfig httpConfig) {
        return httpConfig.getApiBase();
    }

    /**
     * Full address of the call, without its params.
     */
    public final String getUrl(HttpConfig httpConfig) {
        String endPoint = getEndPoint();
        return getHttpBase(httpConfig) + (endPoint == null ? "" : endPoint);
    }

    @Override
    public String toString() {
        return getMethod() + " " + getEndPoint();
    }

    /**
     * Fluent builder of a request. Subclasses preset the end point and add their own setters.
     */
    public static class RequestBuilder {
        private final ApiRequest2 request;

        public RequestBuilder() {
            this(new ApiRequest2());
        }

        RequestBuilder(ApiRequest2 request) {
            this.request = request;
        }

        public RequestBuilder get(String endPoint) {
            request.method = RequestMethod.GET;
            request.endPoint = endPoint;
            return this;
        }

        public RequestBuilder post(String endPoint) {
            request.method = RequestMethod.POST;
            request.endPoint = endPoint;
            return this;
        }

        public RequestBuilder type(Type type) {
            request.type = type;
            return this;
        }

        /**
         * A null value is kept but never sent.
         */
        public RequestBuilder addParam(String name, String value) {
            request.params.add(new RequestParam(name, value));
            return this;
        }

        /**
         * The value last added under that name, or null when there is none.
         */
        public String getParam(String name) {
            String value = null;
            for (RequestParam param : request.params) {
                if (name.equals(param.getName())) {
                    value = param.getValue();
                }
            }
            return value;
        }

        /**
         * Drops every param of that name added so far.
         */
        public RequestBuilder removeParam(String name) {
            for (Iterator<RequestParam> it = request.params.iterator(); it.hasNext(); ) {
                if (name.equals(it.next().getName())) {
                    it.remove();
                }
            }
            return this;
        }

        public RequestBuilder addParamIf(boolean condition, String name, String value) {
            if (condition) {
                addParam(name, value);
            }
            return this;
        }

        /**
         * Adds ll, llAcc and alt of the location; a null location adds nothing that is sent.
         */
        public RequestBuilder addLocation(FoursquareLocation location) {
            addParam("ll", LocationParams.getLlValue(location));
            addParam("llAcc", LocationParams.getLlAcc(location));
            addParam("alt", LocationParams.getAlt(location));
            return this;
        }

        public RequestBuilder allowLoggedOut(boolean allowLoggedOut) {
            request.allowLoggedOut = allowLoggedOut;
            return this;
        }

        public RequestBuilder shouldSaveToDiskOnFail(boolean saveToDiskOnFail) {
            request.saveToDiskOnFail = saveToDiskOnFail;
            return this;
        }

        public RequestBuilder setRestartAppOnUnauthorized(boolean restartAppOnUnauthorized) {
            request.restartAppOnUnauthorized = restartAppOnUnauthorized;
            return this;
        }

        public RequestBuilder hasDisplayableErrorMessage() {
            request.displayableErrorMessage = true;
            return this;
        }

        public RequestBuilder overrideErrorHandling() {
            request.overrideErrorHandling = true;
            return this;
        }

        public RequestBuilder setNeedsV2Wrapper(boolean needsV2Wrapper) {
            request.needsV2Wrapper = needsV2Wrapper;
            return this;
        }

        public RequestBuilder setCustomTimeout(long timeout, TimeUnit unit) {
            request.customTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public ApiRequest2 build() {
            return request;
        }
    }
}
