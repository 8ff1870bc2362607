/*
 * Builds a Groups value from an object that holds a count, a summary and a "groups" array. Each
 * array element is handed to the GroupParser passed in, and the item parser that GroupParser wraps
 * decides what the items are.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Groups;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses {"count": .., "summary": .., "groups": [..]}, each group with the GroupParser given.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GroupsParser extends AbstractParser<Groups> {

    // Set once in the constructor and reused for every element of every parse call.
    private final GroupParser mGroupParser;

    public GroupsParser(GroupParser groupParser) {
        mGroupParser = groupParser;
    }

    @Override
    public Groups parse(JSONObject json) throws JSONException {
        Groups groups = new Groups();
        if (json.has("count")) {
            groups.setCount(json.getInt("count"));
        }
        if (json.has("summary")) {
            groups.setSummary(json.getString("summary"));
        }
        // The list is set even when "groups" is absent, so callers get an empty list rather than
        // none. "count" is copied as given and is never checked against the list's size.
        List<Group> list = new ArrayList<Group>();
        if (json.has("groups")) {
            JSONArray array = json.getJSONArray("groups");
            for (int i = 0; i < array.length(); i++) {
                // Each element must be a JSON object; an array or scalar element makes
                // getJSONObject throw JSONException.
                list.add(mGroupParser.parse(array.getJSONObject(i)));
            }
        }
        groups.setGroups(list);
        return groups;
    }
}
