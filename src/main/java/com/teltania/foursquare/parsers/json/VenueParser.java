/*
 * Builds a Venue from a venue object. Id, name, URL and the verified flag are copied directly, and
 * location and contact go to nested parsers. The collections go through GroupParser or
 * GroupsParser with the matching item parser. SpecialParser reads specials and ListParser reads
 * listed lists, and both can reach VenueParser again, so nesting depth follows the input.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Venue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueParser extends AbstractParser<Venue> {

    @Override
    public Venue parse(JSONObject json) throws JSONException {
        Venue obj = new Venue();

        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("name")) {
            obj.setName(json.getString("name"));
        }

        if (json.has("location")) {
            obj.setLocation(new LocationParser().parse(json.getJSONObject("location")));
        }

        if (json.has("contact")) {
            obj.setContact(new ContactParser().parse(json.getJSONObject("contact")));
        }

        // Categories, events and specials each accept a bare array or a group object. With an
        // object, its count, type, name and summary are kept on the group.
        if (json.has("categories")) {
            Object value = json.get("categories");
            GroupParser groupParser = new GroupParser(new CategoryParser());
            obj.setCategories(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        if (json.has("verified")) {
            obj.setVerified(json.getBoolean("verified"));
        }

        if (json.has("url")) {
            obj.setUrl(json.getString("url"));
        }

        // hereNow, tips, photos and listed must be objects in the grouped form with "count",
        // "summary" and a "groups" array. Each inner group is read by a GroupParser over the item
        // parser, and an array here makes getJSONObject throw.
        if (json.has("hereNow")) {
            obj.setHereNow(new GroupsParser(new GroupParser(new CheckinParser())).parse(json.getJSONObject("hereNow")));
        }

        if (json.has("tips")) {
            obj.setTips(new GroupsParser(new GroupParser(new TipParser())).parse(json.getJSONObject("tips")));
        }

        if (json.has("photos")) {
            obj.setPhotos(new GroupsParser(new GroupParser(new PhotoParser())).parse(json.getJSONObject("photos")));
        }

        if (json.has("events")) {
            Object value = json.get("events");
            GroupParser groupParser = new GroupParser(new EventParser());
            obj.setEvents(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        if (json.has("specials")) {
            Object value = json.get("specials");
            GroupParser groupParser = new GroupParser(new SpecialParser());
            obj.setSpecials(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        if (json.has("listed")) {
            obj.setListed(new GroupsParser(new GroupParser(new ListParser())).parse(json.getJSONObject("listed")));
        }

        return obj;
    }

    /**
     * Reads a venue's location: six address strings, lat and lng as doubles, and distance as an
     * int, so 120.7 is stored as 120. Each key is optional.
     */
    public static class LocationParser extends AbstractParser<Venue.Location> {

        @Override
        public Venue.Location parse(JSONObject json) throws JSONException {
            Venue.Location obj = new Venue.Location();

            if (json.has("address")) {
                obj.setAddress(json.getString("address"));
            }

            if (json.has("crossStreet")) {
                obj.setCrossStreet(json.getString("crossStreet"));
            }

            if (json.has("city")) {
                obj.setCity(json.getString("city"));
            }

            if (json.has("state")) {
                obj.setState(json.getString("state"));
            }

            if (json.has("postalCode")) {
                obj.setPostalCode(json.getString("postalCode"));
            }

            if (json.has("country")) {
                obj.setCountry(json.getString("country"));
            }

            if (json.has("lat")) {
                obj.setLat(json.getDouble("lat"));
            }

            if (json.has("lng")) {
                obj.setLng(json.getDouble("lng"));
            }

            if (json.has("distance")) {
                obj.setDistance(json.getInt("distance"));
            }

            return obj;
        }
    }
}
