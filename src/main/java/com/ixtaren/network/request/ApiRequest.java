package com.ixtaren.network.request;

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
    public static <T> ApiRequest<T> of(ApiRequest2 request) {
        return new WrappedApiRequest<>(request);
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

        public Builder responseClass(Type type) {
            return type(type);
        }

        /**
         * A GET of the end point.
         */
        public Builder path(String endPoint) {
            return get(endPoint);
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
