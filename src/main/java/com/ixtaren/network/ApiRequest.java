package com.ixtaren.network;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One request as ApiClient sent it, kept in ApiClient's request log for the debug screens: the
 * method, url, sent params, the HTTP status (0 when no connection was made) and the answer's body.
 */
public class ApiRequest {

    private final long timestamp;
    private final String method;
    private final String url;
    private final String params;
    private final int status;
    private final String body;

    public ApiRequest(long timestamp, String method, String url, String params, int status, String body) {
        this.timestamp = timestamp;
        this.method = method;
        this.url = url;
        this.params = params;
        this.status = status;
        this.body = body;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * One line: time, status, method and url.
     */
    public String getSummary() {
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(timestamp));
        return time + " " + status + " " + method + " " + url;
    }

    /**
     * The summary followed by the sent params and the answer's body, ending in a blank line.
     */
    public String getDetails() {
        StringBuilder sb = new StringBuilder(getSummary()).append('\n');
        if (params != null && !params.isEmpty()) {
            sb.append("params: ").append(params).append('\n');
        }
        if (body != null) {
            sb.append(body).append('\n');
        }
        return sb.append('\n').toString();
    }
}
