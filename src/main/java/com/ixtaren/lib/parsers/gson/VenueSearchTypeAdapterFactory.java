/*
 * Converts VenueSearch results to and from JSON for Gson, holding stickers as a map keyed by venue
 * id in memory but as a plain array in JSON. The write method emits the map's values as an array
 * and leaves out stickers and sections when they are null. The read method rebuilds the map from
 * each entry's own venue id. Nested venues and sections go through the adapters of the same Gson
 * instance.
 */
package com.ixtaren.lib.parsers.gson;

import android.text.TextUtils;

import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.lib.types.VenueStickerIds;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VenueSearchTypeAdapterFactory implements TypeAdapterFactory {
	
	private static final TypeToken<List<Venue>> venueListType = new TypeToken<List<Venue>>() {};
	private static final TypeToken<List<VenueSearch.VenueSearchSection>> sectionListType = new TypeToken<List<VenueSearch.VenueSearchSection>>() {};
	
	@Override
	public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
		if (type.getRawType() == VenueSearch.class) {
			return (TypeAdapter<T>)new TypeAdapter<VenueSearch>() {
				@Override
				public void write(JsonWriter out, VenueSearch search) throws IOException {
					if (search == null) {
						out.nullValue();
						return;
					}

					out.beginObject();
					out.name("header").value(search.getHeader());
					out.name("confident").value(search.isConfident());
					
					out.name("venues");
					gson.toJson(search.getVenues(), venueListType.getType(), out);
					
					out.name("geoVenue");
					gson.toJson(search.getGeoVenue(), Venue.class, out);
					
					if (search.getVenueStickers() != null) {
						out.name("stickers");
						
						out.beginArray();
						
						// Only the values are written, not the map keys, because read recovers
						// each key from the entry's venue id.
						for (VenueStickerIds ids : search.getVenueStickers().values()) {
							gson.toJson(ids, VenueStickerIds.class, out);
						}
						
						out.endArray();
					}
					
					if (search.getSections() != null) {
						out.name("sections");
						
						out.beginArray();
						
						for (VenueSearch.VenueSearchSection section : search.getSections()) {
							gson.toJson(section, VenueSearch.VenueSearchSection.class, out);
						}
						
						out.endArray();
					}

					out.endObject();
				}

				@Override
				public VenueSearch read(JsonReader in) throws IOException {
					if (in.peek() == JsonToken.NULL) {
						in.nextNull();
						return null;
					}
					
					VenueSearch search = new VenueSearch();
					
					// This map is filled while reading the stickers array and is always set on the
					// result, so a response without stickers yields an empty map rather than null.
					HashMap<String, VenueStickerIds> stickers = new HashMap<String, VenueStickerIds>();
					
					in.beginObject();
					while (in.hasNext()) {
						String key = in.nextName();
						
						if (key.equals("geoVenue")) {
							search.setGeoVenue(gson.fromJson(in, Venue.class));
						}
						else if (key.equals("venues") || key.equals("minivenues")) {
							search.setVenues((ArrayList)gson.fromJson(in, venueListType.getType()));
						}
						else if (key.equals("confident")) {
							search.setConfident(in.nextBoolean());
						}
						else if (key.equals("header")) {
							search.setHeader(in.nextString());
						}
						else if (key.equals("stickers")) {
							in.beginArray();
							while (in.hasNext()) {
								VenueStickerIds ids = gson.fromJson(in, VenueStickerIds.class);
								// Entries that are null or lack a venue id are dropped because
								// they cannot be keyed, and a repeated venue id keeps the last
								// entry. For example, entries for v1, v2 and v1 leave two map
								// entries, with v1 holding the third entry.
								if (ids != null && !TextUtils.isEmpty(ids.getVenueId())) {
									stickers.put(ids.getVenueId(), ids);
								}
							}
							in.endArray();
						}
						else if (key.equals("sections")) {
							search.setSections((List<VenueSearch.VenueSearchSection>)gson.fromJson(in, sectionListType.getType()));
						}
						else {
							in.skipValue();
						}
					}
					in.endObject();
					
					search.setVenueStickers(stickers);
					return search;
				}
			};
		}
		
		return null;
	}
}
