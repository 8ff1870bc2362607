package com.ixtaren.lib.types;

/**
 * An aggregate checkin, giving access to its top checkin.
 */
public class AggregateCheckin implements FoursquareType {

	private Checkin mTopCheckin;
	
	/**
	 * The top checkin is stored exactly as passed, including null.
	 */
	public AggregateCheckin(Checkin topCheckin) {
		mTopCheckin = topCheckin;
	}

	public Checkin getTopCheckin() {
		return mTopCheckin;
	}
}
