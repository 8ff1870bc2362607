/*
 * Builds a Photo, setting each field only when its key is present. Sizes go through the nested
 * SizeParser via GroupParser, the source through CheckinParser.SourceParser, and the user through
 * UserParser.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Photo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoParser extends AbstractParser<Photo> {
	@Override
	public Photo parse(JSONObject json) throws JSONException {

		Photo obj = new Photo();

		if (json.has("createdAt")) {
			obj.setCreatedAt(json.getLong("createdAt"));
		}
		
		if (json.has("id")) {
			obj.setId(json.getString("id"));
		}
		
		if (json.has("sizes")) {
			// The "sizes" object is handed to GroupParser as a whole, not an array taken from it.
			obj.setSizes(new GroupParser(new SizeParser())
					.parse(json.getJSONObject("sizes")));
		}

		if (json.has("source")) {
			obj.setSource(new CheckinParser.SourceParser().parse(json.getJSONObject("source")));
		}

		if (json.has("url")) {
			obj.setUrl(json.getString("url"));
		}

		if (json.has("user")) {
			obj.setUser(new UserParser().parse(json.getJSONObject("user")));
		}

		if (json.has("visibility")) {
			obj.setVisibility(json.getString("visibility"));
		}
		
		return obj;
	}

	/**
	 * Static nested parser that reads height, url and width, each optional. getInt throws on a
	 * non-numeric height or width.
	 */
	public static class SizeParser extends AbstractParser<Photo.Size> {
		@Override
		public Photo.Size parse(JSONObject json) throws JSONException {

			Photo.Size obj = new Photo.Size();

			if (json.has("height")) {
				obj.setHeight(json.getInt("height"));
			}

			if (json.has("url")) {
				obj.setUrl(json.getString("url"));
			}

			if (json.has("width")) {
				obj.setWidth(json.getInt("width"));
			}

			return obj;
		}
	}
}
