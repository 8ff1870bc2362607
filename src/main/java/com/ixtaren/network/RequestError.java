package com.ixtaren.network;

/**
 * What went wrong with the transport of a failed call: no connection to the server, an HTTP status
 * other than 2xx (or an error code in the answer's meta), an answer that could not be parsed, or
 * another I/O failure.
 */
public enum RequestError {
    NETWORK_UNAVAILABLE,
    HTTP_ERROR,
    PARSE_ERROR,
    IO_ERROR
}
