/*
 * Holds one page of inbox data: a mixed list of items, pending user requests, ids of deleted
 * plans, leading and trailing marker strings, an expiry rule and a more-data flag. It is not
 * parcelable, and JSON decoding goes through the adapter factory named in the annotation. All
 * fields except moreData have setters, so code can adjust the object after it is built.
 */
package com.ixtaren.lib.types;

import com.ixtaren.lib.parsers.gson.SwarmInboxResponseTypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(SwarmInboxResponseTypeAdapterFactory.class)
public class SwarmInboxResponse implements FoursquareType {
	private List<String> deletedPlanIds;
	/**
	 * Items are typed only as FoursquareType, so readers must check each element's concrete class
	 * before using it.
	 */
	private List<FoursquareType> items;
	private String leadingMarker;
	private String trailingMarker;
	private ExpireItemsOlderThan expireItemsOlderThan;
	/**
	 * Unlike the other fields, this one has a getter but no setter.
	 */
	private boolean moreData;
	private List<User> requests;

	public List<User> getRequests() {
		return requests;
	}

	public void setRequests(List<User> requests) {
		this.requests = requests;
	}

	public List<FoursquareType> getItems() {
		return items;
	}

	public void setItems(List<FoursquareType> items) {
		this.items = items;
	}

	public String getLeadingMarker() {
		return leadingMarker;
	}

	public void setLeadingMarker(String leadingMarker) {
		this.leadingMarker = leadingMarker;
	}

	public String getTrailingMarker() {
		return trailingMarker;
	}

	public void setTrailingMarker(String trailingMarker) {
		this.trailingMarker = trailingMarker;
	}

	public List<String> getDeletedPlanIds() {
		return deletedPlanIds;
	}

	public void setDeletedPlanIds(List<String> deletedPlanIds) {
		this.deletedPlanIds = deletedPlanIds;
	}

	public ExpireItemsOlderThan getExpireItemsOlderThan() {
		return expireItemsOlderThan;
	}

	public void setExpireItemsOlderThan(ExpireItemsOlderThan expireItemsOlderThan) {
		this.expireItemsOlderThan = expireItemsOlderThan;
	}

	public boolean isMoreData() {
		return moreData;
	}

	/**
	 * Pairs a long plan value with a notification string as a plain holder, with no parcel
	 * support.
	 */
	public static class ExpireItemsOlderThan {
		private long plan;
		private String notification;

		public long getPlan() {
			return plan;
		}

		public void setPlan(long plan) {
			this.plan = plan;
		}

		public String getNotification() {
			return notification;
		}

		public void setNotification(String notification) {
			this.notification = notification;
		}
	}
}
