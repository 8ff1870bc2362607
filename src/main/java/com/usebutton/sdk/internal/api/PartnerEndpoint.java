package com.usebutton.sdk.internal.api;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The partner's server as the SDK talks to it: a JSON request to a path, answered by a JSON
 * object.
 */
public interface PartnerEndpoint {

    JSONObject post(String path, JSONObject body) throws IOException;
}
