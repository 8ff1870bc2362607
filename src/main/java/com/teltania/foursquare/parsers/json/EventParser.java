/*
 * Builds an Event from its JSON object, setting only the fields whose keys are present. Nested
 * values go to their own parsers: categories to a GroupParser over CategoryParser, hereNow to
 * groups of check-ins, and the provider to the nested ProviderParser. Image URLs are copied as
 * plain strings.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventParser extends AbstractParser<Event> {

    @Override
    public Event parse(JSONObject json) throws JSONException {
        Event obj = new Event();

        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("name")) {
            obj.setName(json.getString("name"));
        }

        if (json.has("allDay")) {
            obj.setAllDay(json.getBoolean("allDay"));
        }

        if (json.has("categories")) {
            // "categories" may arrive either as an array or as an object, and each form goes to
            // the matching GroupParser overload.
            Object value = json.get("categories");
            GroupParser groupParser = new GroupParser(new CategoryParser());
            obj.setCategories(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        if (json.has("startAt")) {
            // startAt and endAt are read independently as longs, so an event may carry either one
            // alone.
            obj.setStartAt(json.getLong("startAt"));
        }

        if (json.has("endAt")) {
            obj.setEndAt(json.getLong("endAt"));
        }

        if (json.has("hereNow")) {
            // hereNow is an object holding groups. GroupsParser reads it, and each group is read
            // by a GroupParser whose elements are check-ins.
            obj.setHereNow(new GroupsParser(new GroupParser(new CheckinParser())).parse(json.getJSONObject("hereNow")));
        }

        if (json.has("images")) {
            // Each image is a plain string, kept in array order; getString fails the parse when an
            // element is missing.
            JSONArray array = json.getJSONArray("images");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            obj.setImages(list);
        }

        if (json.has("provider")) {
            obj.setProvider(new ProviderParser().parse(json.getJSONObject("provider")));
        }

        if (json.has("summary")) {
            obj.setSummary(json.getString("summary"));
        }

        if (json.has("text")) {
            obj.setText(json.getString("text"));
        }

        if (json.has("url")) {
            obj.setUrl(json.getString("url"));
        }

        return obj;
    }

    /**
     * Parses the event's "provider" object, copying its name and urlText and parsing its icon.
     */
    public static class ProviderParser extends AbstractParser<Event.Provider> {

        @Override
        public Event.Provider parse(JSONObject json) throws JSONException {
            Event.Provider obj = new Event.Provider();

            if (json.has("iconUrl")) {
                // Despite its name, iconUrl is an object, so it goes to ImageUrlParser rather than
                // being read as a string.
                obj.setIconUrl(new ImageUrlParser().parse(json.getJSONObject("iconUrl")));
            }

            if (json.has("name")) {
                obj.setName(json.getString("name"));
            }

            if (json.has("urlText")) {
                obj.setUrlText(json.getString("urlText"));
            }

            return obj;
        }
    }
}
