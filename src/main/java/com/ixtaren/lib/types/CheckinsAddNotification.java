/*
 * Wraps a notification made of a type string and an Item that holds an insight list, and passes it
 * between Android components as a parcel. The outer class and Item each rebuild through a CREATOR
 * whose constructor reads fields in the order writeToParcel wrote them. The Item is written as one
 * whole parcelable inside its parent.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckinsAddNotification implements Parcelable, FoursquareType {

	private Item item;
	
	private String type;
	
	public CheckinsAddNotification(Parcel in) {
		// Item goes first and type second; changing the order on one side without the other would
		// misread every later value.
		item = in.readParcelable(Item.class.getClassLoader());
		type = in.readString();
	}
	
	public String getType() {
		return type;
	}
	
	public Item getItem() {
		return item;
	}

	/**
	 * Notification type values
	 */
	public static final String NOTIFICATION_INSIGHTS = "insights";

	/**
	 * Item carried by the notification
	 */
	public static class Item implements Parcelable, FoursquareType {
		
		private InsightList insights;

		/**
		 * Item's parcel holds only the insight list, and a null list written by writeToParcel
		 * reads back as null.
		 */
		public Item(Parcel in) {
			insights = in.readParcelable(AbsInsight.class.getClassLoader());
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		public InsightList getInsights() {
			return insights;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(insights, flags);
		}

		public static final Creator<Item> CREATOR = new Creator<Item>() {

			@Override
			public Item createFromParcel(Parcel source) {
				return new Item(source);
			}

			@Override
			public Item[] newArray(int size) {
				return new Item[size];
			}
		};

	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(item, flags);
		dest.writeString(type);
	}
	
	public static final Creator<CheckinsAddNotification> CREATOR = new Creator<CheckinsAddNotification>() {

		@Override
		public CheckinsAddNotification createFromParcel(Parcel source) {
			return new CheckinsAddNotification(source);
		}

		@Override
		public CheckinsAddNotification[] newArray(int size) {
			return new CheckinsAddNotification[size];
		}
	};

}
