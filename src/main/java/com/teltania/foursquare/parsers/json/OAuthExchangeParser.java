/*
 * Copies "access_token" and "error" into an OAuthExchange, each only when present, so both can be
 * set together.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.OAuthExchange;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthExchangeParser extends AbstractParser<OAuthExchange> {

	@Override
	public OAuthExchange parse(JSONObject json) throws JSONException {
		OAuthExchange oae = new OAuthExchange();

		if (json.has("access_token")) {
			oae.setAccessToken(json.getString("access_token"));
		}
		
		if (json.has("error")) { 
			oae.setError(json.getString("error"));
		}

		return oae;
	}

	@Override
	public boolean usesRawJsonResponse() {
		return true;
	}

}
