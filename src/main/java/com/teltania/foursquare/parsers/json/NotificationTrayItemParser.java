/*
 * Builds a NotificationTrayItem, reading some fields only when present and giving others opt
 * defaults. Entities and the target are parsed by the inner NotificationTrayEntityParser, and the
 * icon and image by ImageUrlParser. A static toJson helper also turns a Score into a small JSON
 * object with icon, message and points.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.NotificationTrayItem;
import com.teltania.foursquare.types.Score;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationTrayItemParser extends AbstractParser<NotificationTrayItem> {
	@Override
	public NotificationTrayItem parse(JSONObject json) throws JSONException {

		NotificationTrayItem obj = new NotificationTrayItem();

		// optLong yields 0 when "createdAt" is absent or not numeric.
		obj.setCreatedAt(json.optLong("createdAt", 0));

		if (json.has("entities")) {
			obj.setEntities(new GroupParser(
					new NotificationTrayEntityParser()).parse(json
							.getJSONArray("entities")));
		}

		if (json.has("icon")) {
			obj.setIcon(new ImageUrlParser().parse(json.getJSONObject("icon")));
		}

		if (json.has("ids")) {
			JSONArray jsonArrayIds = json.getJSONArray("ids");

			// The array is sized to the JSON array, so an empty "ids" array gives a zero-length
			// array rather than null.
			String[] ids = new String[jsonArrayIds.length()];

			for (int i = 0; i < jsonArrayIds.length(); i++) {
				ids[i] = jsonArrayIds.getString(i);
			}

			obj.setIds(ids);
		}

		if (json.has("image")) {
			obj.setImage(new ImageUrlParser()
					.parse(json.getJSONObject("image")));
		}

		// optString with no default gives an empty string when absent, whereas "text" below falls
		// back to null.
		obj.setImageType(json.optString("imageType"));

		if (json.has("target")) {
			obj.setTarget(new NotificationTrayEntityParser().parse(json
					.getJSONObject("target")));
		}

		obj.setText(json.optString("text", null));

		obj.setUnread(json.optBoolean("unread", false));

		return obj;
	}

	public static JSONObject toJson(Score score) throws JSONException {
		// JSONObject.put with a null value removes the key, so a null icon or message is left out
		// of the output.
		JSONObject json = new JSONObject();

		json.put("icon", score.getIcon());
		json.put("message", score.getMessage());
		json.put("points", score.getPoints());

		return json;
	}

	/**
	 * Non-static inner class, so instances need an enclosing parser; parse creates them through
	 * its implicit this.
	 */
	public class NotificationTrayEntityParser extends
			AbstractParser<NotificationTrayItem.NotificationTrayEntity> {
		@Override
		public NotificationTrayItem.NotificationTrayEntity parse(JSONObject json)
				throws JSONException {

			NotificationTrayItem.NotificationTrayEntity obj = new NotificationTrayItem.NotificationTrayEntity();

			if (json.has("indices")) {
				JSONArray jsonIndices = json.getJSONArray("indices");
				// Needs at least two elements, because getInt throws on a missing index. Elements
				// after the second are ignored.
				obj.setIndices(jsonIndices.getInt(0),
						jsonIndices.getInt(1));
			}

			obj.setType(json.optString("type", null));

			if (json.has("object")) {
				// Serializing and reparsing creates a separate JSONObject, detached from the tree
				// being parsed.
				obj.setObject(new JSONObject(json.getJSONObject("object")
						.toString()));
			}

			return obj;
		}
	}
}
