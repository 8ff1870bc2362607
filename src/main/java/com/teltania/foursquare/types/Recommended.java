package com.teltania.foursquare.types;

/**
 * Represents a single recommended venue in recommendations.
 */
public class Recommended implements FoursquareType {
	
	private String mExtendedReason;
	private Group<Explore.Reason> mReasons;
	/**
	 * Boxed, so it stays null until set; unboxing an unset score to a double throws
	 * NullPointerException.
	 */
	private Double mScore;
	private Venue mVenue;

	private Group<Tip> mTips = new Group<Tip>();
	private Group<Todo> mTodos = new Group<Todo>();
	
	/** Default constructor */
	public Recommended() {
		super();
	}
	
	public void setTodos(Group<Todo> todos) {
		mTodos = todos;
	}
	public Group<Todo> getTodos() {
		return mTodos;
	}
	
	public void setExtendedReason(String extendedReason) {
		mExtendedReason = extendedReason;
	}
	public String getExtendedReason() {
		return mExtendedReason;
	}
	
	public void setTips(Group<Tip> tips) {
		mTips = tips;
	}
	public Group<Tip> getTips() {
		return mTips;
	}
	
	public void setReasons(Group<Explore.Reason> reasons) {
		mReasons = reasons;
	}
	public Group<Explore.Reason> getReasons() {
		return mReasons;
	}
	
	public void setScore(Double score) {
		mScore = score;
	}
	public Double getScore() {
		return mScore;
	}
	
	public void setVenue(Venue venue) {
		mVenue = venue;
	}
	public Venue getVenue() {
		return mVenue;
	}
}
