/*
 * Builds a MultiVenueEvents from a JSON object whose "responses" array holds two sub-responses.
 * Entry 0 supplies a venue through VenueParser, and entry 1 supplies an events group through
 * GroupParser wrapping EventParser. Any key that is missing leaves its field unset, and a missing
 * "responses" key returns an empty object.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Event;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.MultiVenueEvents;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiVenueEventsParser extends AbstractParser<MultiVenueEvents> {

	@Override
	public MultiVenueEvents parse(JSONObject json) throws JSONException {
		MultiVenueEvents obj = new MultiVenueEvents();

		// the first entry of "responses" holds the venue,
		// the second one holds the venue's events
		if (json.has("responses")) {
			JSONArray jsonResponses = json.getJSONArray("responses");
			// Only indexes 0 and 1 do anything, so extra entries are skipped. A one-element array
			// sets the venue but never the events.
			for (int i = 0; i < jsonResponses.length(); i++) {
				
				if (i==0) {
					// getJSONObject throws JSONException if the entry is not an object, and that
					// aborts the whole parse.
					if (jsonResponses.getJSONObject(i).has("response")) {
						JSONObject jsonResponseInner = jsonResponses.getJSONObject(i).getJSONObject("response");
						if (jsonResponseInner.has("venue")) {
							obj.setVenue(new VenueParser().parse(jsonResponseInner.getJSONObject("venue")));
						}
					}
				}
				if (i==1) {
					if (jsonResponses.getJSONObject(i).has("response")) {
						JSONObject jsonResponseInner = jsonResponses.getJSONObject(i).getJSONObject("response");
						if (jsonResponseInner.has("events")) {
							// The whole "events" object goes to GroupParser, not an "items" array
							// inside it.
							Group<Event> events = new GroupParser(
									new EventParser()).parse(jsonResponseInner.getJSONObject("events"));
							obj.setEvents(events);						
						}
					}
				}
			}
		}
		return obj;
	}
	
	@Override
	public boolean parseResponseAuto() {
		return false;
	}
	
	
}
