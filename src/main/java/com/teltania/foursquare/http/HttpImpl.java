/*
 * Builds HttpURLConnection requests to the API and returns either the raw reply text or a
 * ResponseV2 parsed from it. Every request goes through open(), which appends the current token,
 * and through readBody(), which reads the status, the right stream and then disconnects.
 * Parameters go in different places by request type: GET and multipart put them in the query
 * string, while form POST writes them to the body. The parser overloads fetch the raw text first
 * and then hand it to toResponse. Set the token before the requests that need it, because it is
 * read when each connection is opened.
 */
package com.teltania.foursquare.http;

import com.teltania.foursquare.parsers.json.Parser;
import com.teltania.foursquare.types.FoursquareType;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.util.JSONUtils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends the API requests: GET with query parameters, POST with a form body, and multipart POST
 * for image uploads. Parameters whose value is null are left out. Once a token is set it goes
 * with every request as "oauth_token".
 */
public class HttpImpl {

    /**
     * Separates the multipart body; the Content-Type header and the part delimiters written to the
     * body must use this same value.
     */
    private static final String BOUNDARY = "0xKhTmLbOuNdArY";

    private final String mApiBase;
    private final String mOauthBase;
    /**
     * Null until setToken is called; while it is null, requests go out without oauth_token.
     */
    private String mToken;

    public HttpImpl(String apiBase, String oauthBase) {
        mApiBase = apiBase;
        mOauthBase = oauthBase;
    }

    public String getApiBase() {
        return mApiBase;
    }

    public String getOauthBase() {
        return mOauthBase;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * The raw body of a GET, for replies that are not wrapped in the usual envelope.
     */
    public String httpGet(String url, NameValuePair... params) throws IOException {
        // The parameters become the query string first, and open() then adds the token after them.
        HttpURLConnection connection = open(withQuery(url, params));
        connection.setRequestMethod("GET");
        return readBody(connection);
    }

    public <T extends FoursquareType> ResponseV2<T> httpGet(String url, Parser<? extends FoursquareType> parser,
            NameValuePair... params) throws Exception {
        // Fetches the raw body with the plain GET, then parses it, so a transport failure shows up
        // as IOException before any parsing starts.
        return toResponse(parser, httpGet(url, params));
    }

    public <T extends FoursquareType> ResponseV2<T> httpPost(String url, Parser<? extends FoursquareType> parser,
            NameValuePair... params) throws Exception {
        return toResponse(parser, httpPost(url, params));
    }

    /**
     * The raw body of a POST with the parameters as a form body.
     */
    public String httpPost(String url, NameValuePair... params) throws IOException {
        // Only the token goes in the URL here; the other parameters go in the form body below.
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        try {
            // encode() has already dropped null values, so the body holds only parameters that
            // have a value.
            out.write(encode(params).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        return readBody(connection);
    }

    /**
     * Uploads the file at filename as the "photo" part.
     */
    public <T extends FoursquareType> ResponseV2<T> httpMultipart(String url, Parser<? extends FoursquareType> parser,
            String filename, NameValuePair... params) throws Exception {
        InputStream in = new FileInputStream(filename);
        try {
            // The whole file is read into memory before the upload; the finally block closes the
            // file even when the upload throws.
            return httpMultipart(url, parser, readAll(in), params);
        } finally {
            in.close();
        }
    }

    /**
     * Uploads the bytes as a JPEG "photo" part, with the parameters as form fields.
     */
    public <T extends FoursquareType> ResponseV2<T> httpMultipart(String url, Parser<? extends FoursquareType> parser,
            byte[] imageBytes, NameValuePair... params) throws Exception {
        // The form parameters travel in the query string, so the photo is the only part in the
        // body.
        HttpURLConnection connection = open(withQuery(url, params));
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = connection.getOutputStream();
        try {
            // The blank line (the second \r\n) ends the part's headers; the image bytes follow it
            // directly.
            String head = "--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"photo\"; filename=\"photo.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.UTF_8));
            out.write(imageBytes);
            // The boundary followed by "--" closes the body; without it the multipart body is
            // unterminated.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        return toResponse(parser, readBody(connection));
    }

    @SuppressWarnings("unchecked")
    private static <T extends FoursquareType> ResponseV2<T> toResponse(Parser<? extends FoursquareType> parser,
            String body) throws Exception {
        // The cast is not checked at runtime because of erasure, so the parser must produce the T
        // the caller expects, or the mismatch surfaces only where the result is used.
        return (ResponseV2<T>) JSONUtils.parse(parser, body, true);
    }

    private HttpURLConnection open(String url) throws IOException {
        if (mToken != null) {
            // For example "…/users/self?limit=5" becomes "…/users/self?limit=5&oauth_token=…", and
            // a URL with no query gets "?oauth_token=…". The token is URL-encoded.
            url += (url.contains("?") ? "&" : "?") + "oauth_token=" + URLEncoder.encode(mToken, "UTF-8");
        }
        return (HttpURLConnection) new URL(url).openConnection();
    }

    private static String withQuery(String url, NameValuePair... params) throws IOException {
        String query = encode(params);
        // When every parameter is null or none is given, the query is empty and the URL is
        // returned without a trailing "?".
        return query.isEmpty() ? url : url + "?" + query;
    }

    private static String encode(NameValuePair... params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair param : params) {
            // Passing a null value therefore makes a parameter optional. For example
            // ("ll","40,-73"), ("query",null), ("limit","5") encodes as "ll=40%2C-73&limit=5".
            if (param.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * The body of the reply; for an error status the error body, which still carries "meta".
     */
    private static String readBody(HttpURLConnection connection) throws IOException {
        try {
            // getResponseCode sends the request if it has not been sent yet and waits for the
            // status.
            int status = connection.getResponseCode();
            // An error status is read from the error stream, because getInputStream throws for
            // codes of 400 and above.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                // getErrorStream can return null when the server sent no body, so that case
                // becomes an IOException that carries the status.
                throw new IOException("HTTP " + status + " without a body");
            }
            try {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            // Disconnects after the body is read or the read fails, so the connection is not
            // reused after an exception.
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads 8192-byte chunks until read() returns -1 and keeps the whole body in memory.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
