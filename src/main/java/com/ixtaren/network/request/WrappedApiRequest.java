/*
 * Forwards every request property of ApiRequest2 to the request it holds, so ApiRequest.of can
 * pass any request where an ApiRequest<T> is expected. getUrl is final in ApiRequest2 and calls
 * getHttpBase, which is forwarded too, so the held request's base and end point form the address.
 * Only the token is handled differently: one set on the wrapper wins over the held one.
 */
package com.ixtaren.network.request;

import com.ixtaren.network.HttpConfig;

import java.lang.reflect.Type;

/**
 * Another request under the type ApiRequest of its result: the same end point, method, params,
 * type, flags and token. Requests named after a screen's use extend it with the request they
 * stand for.
 */
public class WrappedApiRequest<T> extends ApiRequest<T> {

    /**
     * Kept by reference, so every getter reads the held request's current state.
     */
    private final ApiRequest2 request;

    public WrappedApiRequest(ApiRequest2 request) {
        this.request = request;
    }

    @Override
    public String getEndPoint() {
        return request.getEndPoint();
    }

    @Override
    public RequestParam[] getParams() {
        return request.getParams();
    }

    @Override
    public RequestMethod getMethod() {
        return request.getMethod();
    }

    @Override
    public Type getType() {
        return request.getType();
    }

    @Override
    public boolean supportsLoggedOut() {
        return request.supportsLoggedOut();
    }

    @Override
    public boolean shouldSaveToDiskOnFail() {
        return request.shouldSaveToDiskOnFail();
    }

    @Override
    public boolean shouldAutoResend() {
        return request.shouldAutoResend();
    }

    @Override
    public boolean shouldLogRequest() {
        return request.shouldLogRequest();
    }

    @Override
    public boolean shouldRestartAppOnUnauthorized() {
        return request.shouldRestartAppOnUnauthorized();
    }

    @Override
    public boolean hasDisplayableErrorMessage() {
        return request.hasDisplayableErrorMessage();
    }

    @Override
    public boolean overridesErrorHandling() {
        return request.overridesErrorHandling();
    }

    @Override
    public boolean needsV2Wrapper() {
        return request.needsV2Wrapper();
    }

    @Override
    public long getCustomTimeoutMillis() {
        return request.getCustomTimeoutMillis();
    }

    @Override
    protected String getHttpBase(HttpConfig httpConfig) {
        return request.getHttpBase(httpConfig);
    }

    @Override
    public String getToken() {
        // A token set through setToken on the wrapper takes precedence, and when it is null the
        // held request's token is sent.
        String token = super.getToken();
        return token != null ? token : request.getToken();
    }
}
