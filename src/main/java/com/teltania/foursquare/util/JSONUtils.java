package com.teltania.foursquare.util;

import com.teltania.foursquare.parsers.json.GroupParser;
import com.teltania.foursquare.parsers.json.NotificationParser;
import com.teltania.foursquare.parsers.json.Parser;
import com.teltania.foursquare.types.FoursquareType;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Notification;
import com.teltania.foursquare.types.ResponseV2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Turns an API reply body into a ResponseV2.
 */
public class JSONUtils {

    /**
     * Reads "meta", "notifications" and "response" from the body. A parser with
     * parseResponseAuto() gets the one value inside "response" (an object, or an array for list
     * parsers); otherwise it gets the "response" object itself. A parser with
     * usesRawJsonResponse() gets the whole body. With keepContent the body is kept in the result
     * (getContent), so a caller can cache it and parse it again later.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static FoursquareType parse(Parser<? extends FoursquareType> parser, String content, boolean keepContent)
            throws JSONException {
        JSONObject json = new JSONObject(content);
        ResponseV2 response = new ResponseV2();
        if (keepContent) {
            response.setContent(content);
        }

        if (parser.usesRawJsonResponse()) {
            response.setResponse(parser.parse(json));
            return response;
        }

        if (json.has("meta")) {
            response.setMeta(parseMeta(json.getJSONObject("meta")));
        }

        if (json.has("notifications")) {
            Group<Notification> notifications = new GroupParser(new NotificationParser())
                    .parse(json.getJSONArray("notifications"));
            response.setNotifications(notifications);
        }

        if (json.has("response")) {
            JSONObject jsonResponse = json.getJSONObject("response");
            if (parser.parseResponseAuto()) {
                Iterator<String> keys = jsonResponse.keys();
                if (keys.hasNext()) {
                    Object value = jsonResponse.get(keys.next());
                    if (value instanceof JSONObject) {
                        response.setResponse(parser.parse((JSONObject) value));
                    } else if (value instanceof org.json.JSONArray) {
                        response.setResponse(parser.parse((org.json.JSONArray) value));
                    }
                }
            } else {
                response.setResponse(parser.parse(jsonResponse));
            }
        }
        return response;
    }

    /**
     * Reads a "meta" object: the status code and, on failure, the error detail and message.
     */
    public static ResponseV2.Meta parseMeta(JSONObject jsonMeta) throws JSONException {
        ResponseV2.Meta meta = new ResponseV2.Meta();
        if (jsonMeta.has("code")) {
            meta.setCode(jsonMeta.getInt("code"));
        }
        if (jsonMeta.has("errorDetail")) {
            meta.setErrorDetail(jsonMeta.getString("errorDetail"));
        }
        if (jsonMeta.has("errorMessage")) {
            meta.setErrorMessage(jsonMeta.getString("errorMessage"));
        }
        return meta;
    }
}
