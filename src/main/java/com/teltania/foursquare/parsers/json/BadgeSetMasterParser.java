/*
 * Assembles a BadgeSetMaster from three independent parts: the sets, a map of every badge by id,
 * and the default set type. The sets only list badge ids (parsed by the nested BadgeSetParser), so
 * a caller resolves them through the badges map. The class opts out of the default response
 * unwrapping that AbstractParser uses.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Badge;
import com.teltania.foursquare.types.BadgeSet;
import com.teltania.foursquare.types.BadgeSetMaster;
import com.teltania.foursquare.types.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a user's badges: the sets ("sets" with its "groups", each naming its badges by id), every
 * badge keyed by id ("badges"), and the set to show first ("defaultSetType").
 */
public class BadgeSetMasterParser extends AbstractParser<BadgeSetMaster> {

    @Override
    public BadgeSetMaster parse(JSONObject json) throws JSONException {
        BadgeSetMaster obj = new BadgeSetMaster();

        // The sets sit one level down, under "sets"."groups". When "groups" is missing, setSets is
        // never called even though "sets" exists.
        if (json.has("sets")) {
            JSONObject jsonSets = json.getJSONObject("sets");
            if (jsonSets.has("groups")) {
                // GroupParser turns the array into a Group with one BadgeSet per element, each
                // parsed by BadgeSetParser.
                Group<BadgeSet> sets = new GroupParser(new BadgeSetParser())
                        .parse(jsonSets.getJSONArray("groups"));
                obj.setSets(sets);
            }
        }

        if (json.has("badges")) {
            // "badges" is an object keyed by badge id, not an array, so its keys are walked one by
            // one.
            JSONObject jsonBadges = json.getJSONObject("badges");
            BadgeParser badgeParser = new BadgeParser();
            Map<String, Badge> badges = new HashMap<String, Badge>();
            Iterator<String> ids = jsonBadges.keys();
            while (ids.hasNext()) {
                // The JSON key becomes the map key, which is how the ids in a set's items find
                // their Badge. A JSONObject cannot hold duplicate keys, so every id maps to
                // exactly one badge.
                String id = ids.next();
                badges.put(id, badgeParser.parse(jsonBadges.getJSONObject(id)));
            }
            obj.setBadges(badges);
        }

        if (json.has("defaultSetType")) {
            obj.setDefaultSetType(json.getString("defaultSetType"));
        }

        return obj;
    }

    /**
     * Returns false where AbstractParser returns true, opting out of the default of being handed
     * the single value inside "response". How the reply is passed instead is decided by
     * JSONUtils.parse.
     */
    @Override
    public boolean parseResponseAuto() {
        return false;
    }

    /**
     * One badge set: its name, type, image and the ids of the badges in it.
     */
    public static class BadgeSetParser extends AbstractParser<BadgeSet> {

        @Override
        public BadgeSet parse(JSONObject json) throws JSONException {
            BadgeSet obj = new BadgeSet();

            if (json.has("name")) {
                obj.setName(json.getString("name"));
            }

            if (json.has("type")) {
                obj.setType(json.getString("type"));
            }

            if (json.has("image")) {
                obj.setImage(new ImageUrlParser().parse(json.getJSONObject("image")));
            }

            if (json.has("items")) {
                // The items are plain strings, the badge ids, kept in array order; they are not
                // parsed as badges here.
                JSONArray array = json.getJSONArray("items");
                List<String> items = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.getString(i));
                }
                obj.setItems(items);
            }

            return obj;
        }
    }
}
