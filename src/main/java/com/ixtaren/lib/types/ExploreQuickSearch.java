/*
 * A named search shortcut that holds a display name, an icon reference as a string, a Photo icon
 * and a BrowseExploreFilters set, and is passed between Android components as a Parcel.
 * writeToParcel writes name, icon, iconImage and filters in that order, and the Parcel constructor
 * reads them back in the same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ExploreQuickSearch implements FoursquareType, Parcelable {
	private String name;
	private String icon;
	private Photo iconImage;
	private BrowseExploreFilters filters;

	public ExploreQuickSearch() {}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only the string icon is filled from iconUrl, and iconImage stays null until setIconImage is
	 * called.
	 */
	public ExploreQuickSearch(String name, String iconUrl, BrowseExploreFilters filters) {
		this.name = name;
		this.icon = iconUrl;
		this.filters = filters;
	}

	/**
	 * Reads must stay in step with writeToParcel, because the Parcel stores values by position
	 * only.
	 */
	public ExploreQuickSearch(Parcel in) {
		this.name = in.readString();
		this.icon = in.readString();
		// No cast is needed here because the generic return type of readParcelable is inferred
		// from the field.
		this.iconImage = in.readParcelable(Photo.class.getClassLoader());
		this.filters = in.readParcelable(BrowseExploreFilters.class.getClassLoader());
	}

	public BrowseExploreFilters getFilters() {
		return filters;
	}

	public String getIcon() {
		return icon;
	}

	public Photo getIconImage() {
		return iconImage;
	}

	public String getName() {
		return name;
	}

	public void setFilters(BrowseExploreFilters filters) {
		this.filters = filters;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIconImage(Photo icon) {
		this.iconImage = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static final Parcelable.Creator<ExploreQuickSearch> CREATOR = new Parcelable.Creator<ExploreQuickSearch>() {
		public ExploreQuickSearch createFromParcel(Parcel in) {
			return new ExploreQuickSearch(in);
		}

		public ExploreQuickSearch[] newArray(int size) {
			return new ExploreQuickSearch[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(icon);
		dest.writeParcelable(iconImage, flags);
		dest.writeParcelable(filters, flags);
	}
}
