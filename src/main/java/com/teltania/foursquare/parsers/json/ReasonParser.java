/*
 * Builds an Explore.Reason whose message comes from "message" or, failing that, from "text". With
 * {"message":"a","text":"b"} the message is "a"; with only {"text":"b"} it is "b".
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Explore;

import org.json.JSONException;
import org.json.JSONObject;

public class ReasonParser extends AbstractParser<Explore.Reason> {

	@Override
	public Explore.Reason parse(JSONObject json) throws JSONException {
		Explore.Reason obj = new Explore.Reason();

		if (json.has("type")) {
			obj.setType(json.getString("type"));
		}

		if (json.has("message")) {
			obj.setMessage(json.getString("message"));
		}
		else if (json.has("text")) {
			obj.setMessage(json.getString("text"));
		}

		return obj;
	}
}
