/*
 * Splits a batched reply by position in the "responses" array, reading each entry's meta and
 * response independently. The first entry's "venues" become a group through a GroupParser over
 * VenueParser. The second entry's whole response object goes to RecommendationParser.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.MultiTrendingExplore;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquare.util.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Combines two batched responses by position: the trending venues come from index 0 and the
 * explore recommendation from index 1. Each keeps its own meta, so one can fail alone.
 */
public class MultiTrendingExploreParser extends AbstractParser<MultiTrendingExplore> {

    @Override
    public MultiTrendingExplore parse(JSONObject json) throws JSONException {
        MultiTrendingExplore obj = new MultiTrendingExplore();

        if (json.has("responses")) {
            JSONArray jsonResponses = json.getJSONArray("responses");
            // Entries past the second are ignored, and a shorter array leaves the later fields
            // unset.
            for (int i = 0; i < jsonResponses.length() && i < 2; i++) {
                JSONObject jsonEntry = jsonResponses.getJSONObject(i);
                // Meta is read before the response check, so an entry that has "meta" but no
                // "response" still records its meta.
                if (jsonEntry.has("meta")) {
                    if (i == 0) {
                        obj.setVenuesMeta(JSONUtils.parseMeta(jsonEntry.getJSONObject("meta")));
                    } else {
                        obj.setRecommendationsMeta(JSONUtils.parseMeta(jsonEntry.getJSONObject("meta")));
                    }
                }
                if (!jsonEntry.has("response")) {
                    continue;
                }
                JSONObject jsonResponseInner = jsonEntry.getJSONObject("response");
                if (i == 0) {
                    // "venues" must be a plain array, and the resulting group carries no count of
                    // its own.
                    if (jsonResponseInner.has("venues")) {
                        Group<Venue> venues = new GroupParser(new VenueParser())
                                .parse(jsonResponseInner.getJSONArray("venues"));
                        obj.setTrendingVenues(venues);
                    }
                } else {
                    obj.setRecommendation(new RecommendationParser().parse(jsonResponseInner));
                }
            }
        }
        return obj;
    }

    /**
     * This hook returns false, as it does in the other batch parsers here; parse reads "responses"
     * from the object it is given.
     */
    @Override
    public boolean parseResponseAuto() {
        return false;
    }
}
