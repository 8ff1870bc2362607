/*
 * Builds a Passive holding suggested checkins, sleep minutes and a "why" text. Suggested checkins
 * can come from a single "venue" or a "suggestedCheckin" array. The array is applied second, so it
 * replaces the single venue when both are present.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Passive;
import com.teltania.foursquare.types.Venue;

import org.json.JSONException;
import org.json.JSONObject;

public class PassiveParser extends AbstractParser<Passive> {

	@Override
	public Passive parse(JSONObject json) throws JSONException {
		Passive obj = new Passive();

		if (json.has("venue")) {
			// The lone venue is wrapped in a one-element group so it fits the same setter.
			Group<Venue> venues = new Group<Venue>();
			venues.add(new VenueParser().parse(json.getJSONObject("venue")));
			obj.setSuggestedCheckins(venues);
		}
		
		if (json.has("sleepMinutes")) {
			obj.setSleepMinutes(json.getInt("sleepMinutes"));
		}

		if (json.has("suggestedCheckin")) {
			obj.setSuggestedCheckins(new GroupParser(new VenueParser()).parse(json.getJSONArray("suggestedCheckin")));
		}
		
		// optString makes "why" an empty string, not null, when absent.
		obj.setWhy(json.optString("why"));
		
		return obj;
	}

	@Override
	public boolean parseResponseAuto() {
		return false;
	}
}
