/*
 * Turns request params into UTF-8 form or query text joined by '&'. MultiApiRequest uses it to
 * build the query of each part.
 */
package com.ixtaren.network.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Form/query encoding of request params.
 */
public final class RequestParams {

    private RequestParams() {
    }

    /**
     * "a=1&b=x%2Cy" for the params; params without a name or with a null value are skipped.
     */
    public static String encode(RequestParam[] params) {
        // A null array gives an empty string, which callers test so that no '?' is appended.
        StringBuilder out = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (RequestParam param : params) {
            if (param == null || param.getName() == null || param.getValue() == null) {
                continue;
            }
            // The separator goes only before entries after the first one written, so a skipped
            // param leaves no stray '&'.
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(encode(param.getName())).append('=').append(encode(param.getValue()));
        }
        return out.toString();
    }

    public static String encode(String value) {
        try {
            // URLEncoder writes a space as '+'. UTF-8 is always available in Java, so the checked
            // exception is rethrown unchecked.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
