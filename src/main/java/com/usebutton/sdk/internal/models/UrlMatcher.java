package com.usebutton.sdk.internal.models;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads URLs the SDK watches for.
 */
public final class UrlMatcher {

    private UrlMatcher() {
    }

    /**
     * The decoded query parameters of the URL, in order; a name without '=' maps to an empty value
     * and a repeated name keeps its last value.
     */
    public static Map<String, String> splitQuery(URL url) {
        Map<String, String> result = new LinkedHashMap<>();
        String query = url.getQuery();
        if (query == null || query.isEmpty()) {
            return result;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(decode(name), decode(value));
        }
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
