/*
 * Unwraps each of the first three "responses" entries to its "response" object and reads it with
 * the parser for its position. No meta is read here, so a failed entry shows up only as an unset
 * field.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.MultiUserLeaderboardVenueStats;
import com.teltania.foursquare.types.VenueHistory;
import com.teltania.foursquare.types.VenueStats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Combines three batched responses by position: the user from index 0, the leaderboard from
 * index 1 and the user's venue stats from index 2. An entry without its "response" leaves the
 * matching field unset.
 */
public class MultiUserLeaderboardVenueStatsParser extends AbstractParser<MultiUserLeaderboardVenueStats> {

    @Override
    public MultiUserLeaderboardVenueStats parse(JSONObject json) throws JSONException {
        MultiUserLeaderboardVenueStats obj = new MultiUserLeaderboardVenueStats();

        if (json.has("responses")) {
            JSONArray jsonResponses = json.getJSONArray("responses");
            // Entries after the third are ignored. An entry without "response" is skipped without
            // touching its field.
            for (int i = 0; i < jsonResponses.length() && i < 3; i++) {
                if (!jsonResponses.getJSONObject(i).has("response")) {
                    continue;
                }
                JSONObject jsonResponseInner = jsonResponses.getJSONObject(i).getJSONObject("response");
                if (i == 0) {
                    // Within a present response each part is still optional: a missing "user" or
                    // "leaderboard" key leaves that field unset.
                    if (jsonResponseInner.has("user")) {
                        obj.setUser(new UserParser().parse(jsonResponseInner.getJSONObject("user")));
                    }
                } else if (i == 1) {
                    if (jsonResponseInner.has("leaderboard")) {
                        obj.setLeaderboard(new LeaderboardParser().parse(jsonResponseInner.getJSONObject("leaderboard")));
                    }
                } else {
                    // Once the third response exists, a VenueStats is always set, and it is empty
                    // if "venues" is missing. "venues" must be a plain array, and
                    // VenueHistoryParser reads each element.
                    VenueStats venueStats = new VenueStats();
                    if (jsonResponseInner.has("venues")) {
                        Group<VenueHistory> venues = new GroupParser(new VenueHistoryParser())
                                .parse(jsonResponseInner.getJSONArray("venues"));
                        venueStats.setVenues(venues);
                    }
                    obj.setVenueStats(venueStats);
                }
            }
        }
        return obj;
    }

    /**
     * This hook returns false, as in the other batch parsers; parse reads "responses" directly
     * from the object passed in.
     */
    @Override
    public boolean parseResponseAuto() {
        return false;
    }
}
