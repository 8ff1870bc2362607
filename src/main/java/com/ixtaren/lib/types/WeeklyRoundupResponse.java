/*
 * Mutable holder for an ordered list of roundup sections, set and read through a plain getter and
 * setter.
 */
package com.ixtaren.lib.types;

import java.util.List;

public class WeeklyRoundupResponse implements FoursquareType {

	private List<WeeklyRoundupSection> sections;

	public List<WeeklyRoundupSection> getSections() {
		return sections;
	}

	public void setSections(List<WeeklyRoundupSection> sections) {
		this.sections = sections;
	}
}
