/*
 * Turns a leaderboard object into a Leaderboard. The top level gives a count and an "items" array,
 * and LeaderboardItemParser reads each item. That parser reads the item's user with UserParser and
 * its score with LeaderboardItemScoreParser. A third nested parser reads a checkin score (icon,
 * message, points) in the same key-by-key way. Every field is optional, and an absent key leaves
 * the new object's default in place.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Leaderboard;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardParser extends AbstractParser<Leaderboard> {

    @Override
    public Leaderboard parse(JSONObject json) throws JSONException {
        Leaderboard obj = new Leaderboard();

        if (json.has("count")) {
            obj.setCount(json.getInt("count"));
        }

        // "items" must be a plain array, so the group gets no count, type or name of its own. The
        // leaderboard's count comes only from the top-level "count".
        if (json.has("items")) {
            obj.setItems(new GroupParser(new LeaderboardItemParser()).parse(json.getJSONArray("items")));
        }

        return obj;
    }

    public static class LeaderboardItemParser extends AbstractParser<Leaderboard.LeaderboardItem> {

        @Override
        public Leaderboard.LeaderboardItem parse(JSONObject json) throws JSONException {
            Leaderboard.LeaderboardItem obj = new Leaderboard.LeaderboardItem();

            if (json.has("user")) {
                obj.setUser(new UserParser().parse(json.getJSONObject("user")));
            }

            if (json.has("rank")) {
                obj.setRank(json.getInt("rank"));
            }

            if (json.has("score")) {
                obj.setScore(new LeaderboardItemScoreParser().parse(json.getJSONObject("score")));
            }

            return obj;
        }
    }

    public static class LeaderboardItemScoreParser extends AbstractParser<Leaderboard.LeaderboardItemScore> {

        @Override
        public Leaderboard.LeaderboardItemScore parse(JSONObject json) throws JSONException {
            Leaderboard.LeaderboardItemScore obj = new Leaderboard.LeaderboardItemScore();

            // All four score values are read with getInt, so a fractional number such as 4.9 is
            // stored as 4.
            if (json.has("checkinsCount")) {
                obj.setCheckinsCount(json.getInt("checkinsCount"));
            }

            if (json.has("goal")) {
                obj.setGoal(json.getInt("goal"));
            }

            if (json.has("max")) {
                obj.setMax(json.getInt("max"));
            }

            if (json.has("recent")) {
                obj.setRecent(json.getInt("recent"));
            }

            return obj;
        }
    }

    /**
     * Reads a score attached to a checkin in the same pattern: points as an int, icon and message
     * as strings.
     */
    public static class LeaderboardCheckinScoreParser extends AbstractParser<Leaderboard.LeaderboardCheckinScore> {

        @Override
        public Leaderboard.LeaderboardCheckinScore parse(JSONObject json) throws JSONException {
            Leaderboard.LeaderboardCheckinScore obj = new Leaderboard.LeaderboardCheckinScore();

            if (json.has("icon")) {
                obj.setIcon(json.getString("icon"));
            }

            if (json.has("message")) {
                obj.setMessage(json.getString("message"));
            }

            if (json.has("points")) {
                obj.setPoints(json.getInt("points"));
            }

            return obj;
        }
    }
}
