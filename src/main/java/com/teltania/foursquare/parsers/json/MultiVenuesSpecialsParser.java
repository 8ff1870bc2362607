/*
 * Builds a MultiVenuesSpecials from a two-entry "responses" array. Entry 0 supplies venues, which
 * sit as an array directly under "response". Entry 1 supplies specials, which are nested one level
 * deeper in "specials.items". Each field is set only when its whole key path is present, and
 * entries past index 1 are ignored.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.MultiVenuesSpecials;
import com.teltania.foursquare.types.Special;
import com.teltania.foursquare.types.Venue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiVenuesSpecialsParser extends AbstractParser<MultiVenuesSpecials> {

	@Override
	public MultiVenuesSpecials parse(JSONObject json) throws JSONException {
		MultiVenuesSpecials obj = new MultiVenuesSpecials();

		// the first entry of "responses" holds the venues,
		// the second one holds the specials
		if (json.has("responses")) {
			JSONArray jsonResponses = json.getJSONArray("responses");
			for (int i = 0; i < jsonResponses.length(); i++) {
				
				if (i==0) {
					if (jsonResponses.getJSONObject(i).has("response")) {
						JSONObject jsonResponseInner = jsonResponses.getJSONObject(i).getJSONObject("response");

						if (jsonResponseInner.has("venues")) {
							Group<Venue> venues =
								new GroupParser(new VenueParser()).parse(jsonResponseInner.getJSONArray("venues"));
							obj.setVenues(venues);
						}
					}
				}
				else if (i==1) {
					if (jsonResponses.getJSONObject(i).has("response")) {
						JSONObject jsonResponseInner = jsonResponses.getJSONObject(i).getJSONObject("response");

						if (jsonResponseInner.has("specials")) {
							JSONObject jsonSpecials =
								jsonResponseInner.getJSONObject("specials");
							// A "specials" object without "items" leaves the specials unset rather
							// than empty.
							if (jsonSpecials.has("items")) {
								Group<Special> specials = new GroupParser(
										new SpecialParser()).parse(jsonSpecials.getJSONArray("items"));
								obj.setSpecials(specials);						
							}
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
