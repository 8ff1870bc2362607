/*
 * Builds a Settings from a flat JSON object. Five flags are set only when present, four more
 * default to false through optBoolean, and the facebook and twitter strings default to null.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsParser extends AbstractParser<Settings> {

	@Override
	public Settings parse(JSONObject json) throws JSONException {
		Settings obj = new Settings();
		// receivePings
		if (json.has("receivePings")) {
			obj.setReceivePings(json.getBoolean("receivePings"));
		}
		// receiveCommentPings
		if (json.has("receiveCommentPings")) {
			// The JSON key "receiveCommentPings" feeds setReceiveComments.
			obj.setReceiveComments(json.getBoolean("receiveCommentPings"));
		}
		// sendToFacebook
		if (json.has("sendToFacebook")) {
			obj.setSendToFacebook(json.getBoolean("sendToFacebook"));
		}
		// sendToTwitter
		if (json.has("sendToTwitter")) {
			obj.setSendToTwitter(json.getBoolean("sendToTwitter"));
		}
		// disable exploring
		if (json.has("disableRex")) {
			// The JSON key "disableRex" feeds setDisableExplore.
			obj.setDisableExplore(json.getBoolean("disableRex"));
		}

		// optBoolean yields false when the key is absent or the value cannot be read as a boolean.
		obj.setSendBadgesToFacebook(json.optBoolean(
				"sendBadgesToFacebook", false));
		
		obj.setSendMayorshipsToFacebook(json.optBoolean("sendMayorshipsToFacebook", false));
		
		obj.setSendBadgesToTwitter(json.optBoolean("sendBadgesToTwitter",
				false));

		obj.setSendMayorshipsToTwitter(json.optBoolean("sendMayorshipsToTwitter", false));
		
		// facebook
		obj.setFacebook(json.optString("facebook", null));

		// twitter
		obj.setTwitter(json.optString("twitter", null));

		return obj;
	}
}
