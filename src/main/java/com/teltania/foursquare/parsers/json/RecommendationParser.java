/*
 * Builds a Recommendation from optional keywords, a warning text and grouped recommended entries.
 * The entries go through GroupsParser over GroupParser over RecommendedParser. The total count is
 * the sum of all group sizes.
 */
package com.teltania.foursquare.parsers.json;

import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Groups;
import com.teltania.foursquare.types.Keyword;
import com.teltania.foursquare.types.Recommendation;
import com.teltania.foursquare.types.Recommended;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationParser extends AbstractParser<Recommendation> {
	public static final String TAG = "RecommendationParser";

	@Override
	public Recommendation parse(JSONObject json) throws JSONException {
		Recommendation obj = new Recommendation();

		if (json.has("keywords")) {
			JSONObject jsonKeywords = json.getJSONObject("keywords");
			if (jsonKeywords.has("items")) {
				// GroupParser gets the whole "keywords" object, which holds "items", not the items
				// array itself.
				Group<Keyword> keywords = 
					new GroupParser(new KeywordParser()).parse(jsonKeywords);
				obj.setKeywords(keywords);
				if (jsonKeywords.has("count")) {
					// The count comes from the JSON "count" value, not from the number of parsed
					// keywords.
					keywords.setCount(jsonKeywords.getInt("count"));
				}
			}
		}
		
		if (json.has("warning")) {
			// A "warning" without a "text" string makes getString throw, failing the whole
			// recommendation.
			obj.setWarning(json.getJSONObject("warning").getString("text"));
		}
		
		if (json.has("groups")) {
			GroupParser groupParser = new GroupParser(new RecommendedParser());
			// GroupsParser gets the outer json, not json.getJSONObject("groups").
			Groups<Recommended> groups = new GroupsParser(groupParser).parse(json);
			// Sums every group's size; for example, groups of 3 and 2 entries give a count of 5.
			int count = 0;
			for (int i = 0; i < groups.getGroups().size(); i++) {
				count += groups.getGroups().get(i).size();
			}
			groups.setCount(count);
			
			obj.setRecommended(groups);
			
		}

		return obj;
	}
	
	@Override
	public boolean parseResponseAuto() {
		return false;
	}
}
