/*
 * Builds one Recommended entry from optional reasons, score, venue, extendedReason and tips. The
 * venue is parsed before the tips so that each parsed tip can then be pointed at that venue.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Explore;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Recommended;
import com.teltania.foursquare.types.Tip;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedParser extends AbstractParser<Recommended> {

	@Override
	public Recommended parse(JSONObject json) throws JSONException {
		Recommended obj = new Recommended();

		if (json.has("reasons")) {
			// "reasons" is an object, handed whole to GroupParser with ReasonParser.
			JSONObject reason = json.getJSONObject("reasons");
			Group<Explore.Reason> reasons = new GroupParser(new ReasonParser())
					.parse(reason);
			obj.setReasons(reasons);
		}

		if (json.has("score")) {
			// getDouble accepts integer scores too, so 7 becomes 7.0.
			obj.setScore(json.getDouble("score"));
		}

		if (json.has("venue")) {
			JSONObject venue = json.getJSONObject("venue");
			obj.setVenue(new VenueParser().parse(venue));
		}

		if (json.has("extendedReason")) {
			obj.setExtendedReason(json.getString("extendedReason"));
		}

		if (json.has("tips")) {
			Group<Tip> tips = new GroupParser(new TipParser()).parse(json
					.getJSONArray("tips"));
			obj.setTips(tips);

			// give each tip the recommended venue
			if (obj.getVenue() != null) {
				for (int i = 0; i < tips.size(); i++) {
					tips.get(i).setVenue(obj.getVenue());
				}
			}
		}
		return obj;
	}


}
