package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.FoursquareType;
import com.teltania.foursquare.types.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides a common function for all foursquare response JSON parsers to perform
 * parsing in so that different Parsers can be used by callers.
 * 
 */
public interface Parser<T extends FoursquareType> {

	/**
	 * Turns a JSON array into a Group of T.
	 */
	public Group<T> parse(JSONArray json) throws JSONException;

	/**
	 * Turns a single JSON object into one T.
	 */
	public T parse(JSONObject json) throws JSONException;
	
	/**
	 * Both flags let callers decide what JSON to hand the parser.
	 */
	public boolean usesRawJsonResponse();
	
	public boolean parseResponseAuto();
}
