/*
 * Builds a MultiVenuePhotos from a two-entry "responses" array. Entry 0 gives the checkin photos
 * and entry 1 gives the venue photos, and both are read by the shared getPhotos helper. A null
 * from getPhotos leaves that field unset, so only entries that actually carry photos change the
 * result.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.MultiVenuePhotos;
import com.teltania.foursquare.types.Photo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiVenuePhotosParser extends AbstractParser<MultiVenuePhotos> {

	@Override
	public MultiVenuePhotos parse(JSONObject json) throws JSONException {
		MultiVenuePhotos obj = new MultiVenuePhotos();

		// the first entry of "responses" holds the checkin photos,
		// the second one holds the venue photos
		if (json.has("responses")) {
			JSONArray jsonResponses = json.getJSONArray("responses");
			for (int i = 0; i < jsonResponses.length(); i++) {
				
				if (i==0) {
					// A null result means the entry had no "response" or no "photos", and the
					// field is then left untouched.
					Group<Photo> photos = getPhotos(jsonResponses, obj, i);

					if (photos != null) {
						obj.setCheckinPhotos(photos);						
					}
				}
				
				else  if (i==1) {
					Group<Photo> photos = getPhotos(jsonResponses, obj, i);

					if (photos != null) {
						obj.setVenuePhotos(photos);						
					}
				}
			}
		}
		return obj;
	}

	/**
	 * Returns null when "response" or "photos" is absent. When "photos" exists but has no "items",
	 * it returns an empty group rather than null. For example, {"photos":{"count":3}} yields an
	 * empty group whose count is 3.
	 */
	private Group<Photo> getPhotos(JSONArray jsonResponses, MultiVenuePhotos obj, int i) throws JSONException {
		if (jsonResponses.getJSONObject(i).has("response")) {
			JSONObject jsonResponseInner = jsonResponses.getJSONObject(i).getJSONObject("response");
			if (jsonResponseInner.has("photos")) {
				JSONObject json = jsonResponseInner.getJSONObject("photos");
				// This empty default is what lets the count below be applied even when there are
				// no items.
				Group<Photo> photos = new Group<Photo>();
				if (json.has("items")) {
					photos = new GroupParser(
							new PhotoParser()).parse(json.getJSONArray("items"));
				}
				
				// The count comes from the JSON value, not from the number of parsed items.
				if (json.has("count")) {
					photos.setCount(json.getInt("count"));
				}
				return photos;
			}
		}
		return null;
	}
	
	@Override
	public boolean parseResponseAuto() {
		return false;
	}
	
	
}
