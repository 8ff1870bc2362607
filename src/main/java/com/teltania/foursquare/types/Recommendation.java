/*
 * Holds a recommendation response: an optional warning, a group of keywords and grouped
 * recommended entries.
 */
package com.teltania.foursquare.types;

/**
 * Represents the recommendation response type.
 */
public class Recommendation implements FoursquareType {
	
	private String mWarning;
	/**
	 * Both collections start empty, so their getters return null only after a setter has been
	 * given null.
	 */
	private Group<Keyword> mKeywords = new Group<Keyword>();
	private Groups<Recommended> mRecommended = new Groups<Recommended>();
	
	/** Default constructor */
	public Recommendation() {
		super();
	}
	
	public void setWarning(String warning) {
		mWarning = warning;
	}
	public String getWarning() {
		return mWarning;
	}
	
	public void setKeywords(Group<Keyword> keywords) {
		mKeywords = keywords;
	}
	
	public void setRecommended(Groups<Recommended> recommended) {
		mRecommended = recommended;
	}
	public Group<Keyword> getKeywords() {
		return mKeywords;
	}
	public Groups<Recommended> getRecommended() {
		return mRecommended;
	}
}
