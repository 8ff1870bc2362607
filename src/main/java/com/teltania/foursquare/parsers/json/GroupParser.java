package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.FoursquareType;
import com.teltania.foursquare.types.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a list of objects with the item parser it is given. The list is either a plain array or
 * an object like {"type": .., "name": .., "count": .., "items": [..]}.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GroupParser extends AbstractParser<Group> {

    private final Parser<? extends FoursquareType> mSubParser;

    public GroupParser(Parser<? extends FoursquareType> subParser) {
        mSubParser = subParser;
    }

    /**
     * Parses a group object. Without "items" the group is empty; "count" is taken as given.
     */
    @Override
    public Group parse(JSONObject json) throws JSONException {
        Group group;
        if (json.has("items")) {
            group = parse(json.getJSONArray("items"));
        } else {
            group = new Group();
        }
        if (json.has("count")) {
            group.setCount(json.getInt("count"));
        }
        if (json.has("type")) {
            group.setType(json.getString("type"));
        }
        if (json.has("name")) {
            group.setName(json.getString("name"));
        }
        if (json.has("summary")) {
            group.setSummary(json.getString("summary"));
        }
        return group;
    }

    /**
     * Parses each element with the item parser.
     */
    @Override
    public Group parse(JSONArray array) throws JSONException {
        Group group = new Group();
        for (int i = 0; i < array.length(); i++) {
            group.add(mSubParser.parse(array.getJSONObject(i)));
        }
        return group;
    }
}
