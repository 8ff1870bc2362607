package com.ixtaren.network.request;

import com.ixtaren.network.HttpConfig;

import java.lang.reflect.Type;

/**
 * A GET request whose answer is parsed as T. Subclasses override the end point, params and type;
 * {@link Builder} makes one from values.
 */
public class ApiRequest<T> extends ApiRequest2 {

    public ApiRequest() {
    }

    /**
     * The given request as an ApiRequest of its result type: the same end point, method, params,
     * type, flags and token.
     */
    public static <T> ApiRequest<T> of(final ApiRequest2 request) {
        return new ApiRequest<T>() {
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
                String token = super.getToken();
                return token != null ? token : request.getToken();
            }
        };
    }

    public static class Builder {
        private final RequestBuilder builder = new RequestBuilder(new ApiRequest<>());

        public Builder get(String endPoint) {
            builder.get(endPoint);
            return this;
        }

        public Builder post(String endPoint) {
            builder.post(endPoint);
            return this;
        }

        public Builder type(Type type) {
            builder.type(type);
            return this;
        }

        public Builder responseType(Type type) {
            return type(type);
        }

        public Builder addParam(String name, String value) {
            builder.addParam(name, value);
            return this;
        }

        public Builder param(String name, String value) {
            return addParam(name, value);
        }

        @SuppressWarnings("unchecked")
        public <T> ApiRequest<T> build() {
            return (ApiRequest<T>) builder.build();
        }
    }
}
