package com.ixtaren.network.request;

/**
 * HTTP method of an API request. GET sends the params in the query string, POST in a
 * form-encoded body (or a multipart body when the request carries a file).
 */
public enum RequestMethod {
    GET,
    POST
}
