/*
 * Builds a Comment from its id, createdAt, text and author, setting each only when its key is
 * present; the author is parsed with UserParser.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Comment;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser extends AbstractParser<Comment> {

    @Override
    public Comment parse(JSONObject json) throws JSONException {
        Comment obj = new Comment();

        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("createdAt")) {
            obj.setCreatedAt(json.getLong("createdAt"));
        }

        if (json.has("text")) {
            obj.setText(json.getString("text"));
        }

        if (json.has("user")) {
            // The author is a full nested user object, parsed the same way as users elsewhere.
            obj.setUser(new UserParser().parse(json.getJSONObject("user")));
        }

        return obj;
    }
}
