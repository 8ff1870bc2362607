/*
 * Fills a TipList from a list object. Scalar fields are copied as strings, booleans, longs or
 * ints, and the owner and photo go to their own parsers. Categories, followers, collaborators and
 * listItems each go through a GroupParser that wraps the matching item parser. ListItemParser
 * reads list items and reads their "listed" lists back through this class, so nesting depth
 * follows the input.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.TipList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a list (TipList) with its items, followers and collaborators.
 */
public class ListParser extends AbstractParser<TipList> {

    @Override
    public TipList parse(JSONObject json) throws JSONException {
        TipList obj = new TipList();

        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("name")) {
            obj.setName(json.getString("name"));
        }

        if (json.has("description")) {
            obj.setDescription(json.getString("description"));
        }

        // The keys "editable", "public" and "collaborative" map to setIsEditable, setIsPublic and
        // setIsCollaborative. Each value must be a JSON boolean or a "true"/"false" string, which
        // getBoolean also accepts; anything else throws JSONException.
        if (json.has("editable")) {
            obj.setIsEditable(json.getBoolean("editable"));
        }

        if (json.has("public")) {
            obj.setIsPublic(json.getBoolean("public"));
        }

        if (json.has("collaborative")) {
            obj.setIsCollaborative(json.getBoolean("collaborative"));
        }

        if (json.has("url")) {
            obj.setUrl(json.getString("url"));
        }

        if (json.has("photo")) {
            obj.setPhoto(new PhotoParser().parse(json.getJSONObject("photo")));
        }

        // Both timestamps are read as longs, and the three counts that follow are read as ints.
        if (json.has("createdAt")) {
            obj.setCreatedAt(json.getLong("createdAt"));
        }

        if (json.has("updatedAt")) {
            obj.setUpdatedAt(json.getLong("updatedAt"));
        }

        if (json.has("doneCount")) {
            obj.setDoneCount(json.getInt("doneCount"));
        }

        if (json.has("visitedCount")) {
            obj.setVisitedCount(json.getInt("visitedCount"));
        }

        if (json.has("venueCount")) {
            obj.setVenueCount(json.getInt("venueCount"));
        }

        if (json.has("categories")) {
            // Each of the four collections may arrive as a bare array or as an object with "count"
            // and "items". For example, {"count": 12, "items": [a, b, c]} gives a group of three
            // items with count 12. The bare array [a, b, c] gives the same three items with no
            // count set.
            Object value = json.get("categories");
            GroupParser groupParser = new GroupParser(new CategoryParser());
            obj.setCategories(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        if (json.has("following")) {
            obj.setIsFollowing(json.getBoolean("following"));
        }

        if (json.has("user")) {
            obj.setUser(new UserParser().parse(json.getJSONObject("user")));
        }

        if (json.has("followers")) {
            Object value = json.get("followers");
            GroupParser groupParser = new GroupParser(new UserParser());
            obj.setFollowers(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        if (json.has("collaborators")) {
            Object value = json.get("collaborators");
            GroupParser groupParser = new GroupParser(new UserParser());
            obj.setCollaborators(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        if (json.has("listItems")) {
            Object value = json.get("listItems");
            GroupParser groupParser = new GroupParser(new ListItemParser());
            obj.setListItems(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        return obj;
    }
}
