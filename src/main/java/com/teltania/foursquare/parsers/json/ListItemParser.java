package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListItemParser extends AbstractParser<ListItem> {

    @Override
    public ListItem parse(JSONObject json) throws JSONException {
        ListItem obj = new ListItem();

        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("createdAt")) {
            obj.setCreatedAt(json.getLong("createdAt"));
        }

        if (json.has("venue")) {
            obj.setVenue(new VenueParser().parse(json.getJSONObject("venue")));
        }

        if (json.has("tip")) {
            obj.setTip(new TipParser().parse(json.getJSONObject("tip")));
        }

        if (json.has("user")) {
            obj.setUser(new UserParser().parse(json.getJSONObject("user")));
        }

        if (json.has("todo")) {
            obj.setTodo(json.getBoolean("todo"));
        }

        if (json.has("done")) {
            obj.setDone(json.getBoolean("done"));
        }

        if (json.has("visited")) {
            obj.setVisited(json.getInt("visited"));
        }

        if (json.has("photo")) {
            obj.setPhoto(new PhotoParser().parse(json.getJSONObject("photo")));
        }

        if (json.has("listed")) {
            // "listed" is accepted either as a plain array or as a group object. Only the object
            // form carries its own count, type, name and summary into the group.
            Object value = json.get("listed");
            GroupParser groupParser = new GroupParser(new ListParser());
            obj.setListed(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        return obj;
    }
}
