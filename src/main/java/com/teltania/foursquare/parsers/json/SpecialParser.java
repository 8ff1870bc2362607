/*
 * Reads a special into a Special. It takes twelve string fields, the int progress and target, the
 * unlocked flag, an icon URL object, the friends here, an interaction block and the venue. Nested
 * parts go to ImageUrlParser, UserParser, InteractionParser and VenueParser. VenueParser reads
 * "specials" back through this class, so specials and venues can nest as deep as the input. Every
 * key is optional.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Special;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialParser extends AbstractParser<Special> {

    @Override
    public Special parse(JSONObject json) throws JSONException {
        Special obj = new Special();

        if (json.has("id")) {
            obj.setId(json.getString("id"));
        }

        if (json.has("type")) {
            obj.setType(json.getString("type"));
        }

        if (json.has("message")) {
            obj.setMessage(json.getString("message"));
        }

        if (json.has("description")) {
            obj.setDescription(json.getString("description"));
        }

        if (json.has("detail")) {
            obj.setDetail(json.getString("detail"));
        }

        if (json.has("finePrint")) {
            obj.setFinePrint(json.getString("finePrint"));
        }

        // The special can carry its icon twice: "icon" as a plain string and "iconUrl" as an
        // object read by ImageUrlParser. If both are present, both are stored.
        if (json.has("icon")) {
            obj.setIcon(json.getString("icon"));
        }

        if (json.has("iconUrl")) {
            obj.setIconUrl(new ImageUrlParser().parse(json.getJSONObject("iconUrl")));
        }

        if (json.has("title")) {
            obj.setTitle(json.getString("title"));
        }

        if (json.has("provider")) {
            obj.setProvider(json.getString("provider"));
        }

        if (json.has("redemption")) {
            obj.setRedemption(json.getString("redemption"));
        }

        if (json.has("state")) {
            obj.setState(json.getString("state"));
        }

        // progress and target are stored exactly as given. For example, progress 3 with target 5
        // stays 3 and 5; nothing here derives a ratio or checks that progress stays below target.
        if (json.has("progress")) {
            obj.setProgress(json.getInt("progress"));
        }

        if (json.has("progressDescription")) {
            obj.setProgressDescription(json.getString("progressDescription"));
        }

        if (json.has("target")) {
            obj.setTarget(json.getInt("target"));
        }

        if (json.has("unlocked")) {
            obj.setUnlocked(json.getBoolean("unlocked"));
        }

        if (json.has("friendsHere")) {
            // "friendsHere" may be a bare array of users or a group object with its own count and
            // items; only these two shapes are handled.
            Object value = json.get("friendsHere");
            GroupParser groupParser = new GroupParser(new UserParser());
            obj.setFriendsHere(value instanceof JSONArray ? groupParser.parse((JSONArray) value)
                    : groupParser.parse((JSONObject) value));
        }

        if (json.has("interaction")) {
            obj.setInteraction(new InteractionParser().parse(json.getJSONObject("interaction")));
        }

        if (json.has("venue")) {
            obj.setVenue(new VenueParser().parse(json.getJSONObject("venue")));
        }

        return obj;
    }

    /**
     * Reads a special's interaction block into nine string fields: entry, exit and purchase URLs,
     * an input value, and prompt and explanation texts, including timeout and waiting variants.
     * Each field is copied only when its key is present.
     */
    public static class InteractionParser extends AbstractParser<Special.Interaction> {

        @Override
        public Special.Interaction parse(JSONObject json) throws JSONException {
            Special.Interaction obj = new Special.Interaction();

            if (json.has("entryUrl")) {
                obj.setEntryUrl(json.getString("entryUrl"));
            }

            if (json.has("exitUrl")) {
                obj.setExitUrl(json.getString("exitUrl"));
            }

            if (json.has("explanation")) {
                obj.setExplanation(json.getString("explanation"));
            }

            if (json.has("input")) {
                obj.setInput(json.getString("input"));
            }

            if (json.has("prompt")) {
                obj.setPrompt(json.getString("prompt"));
            }

            if (json.has("purchaseUrl")) {
                obj.setPurchaseUrl(json.getString("purchaseUrl"));
            }

            if (json.has("timeoutExplanation")) {
                obj.setTimeoutExplanation(json.getString("timeoutExplanation"));
            }

            if (json.has("timeoutPrompt")) {
                obj.setTimeoutPrompt(json.getString("timeoutPrompt"));
            }

            if (json.has("waitingPrompt")) {
                obj.setWaitingPrompt(json.getString("waitingPrompt"));
            }

            return obj;
        }
    }
}
