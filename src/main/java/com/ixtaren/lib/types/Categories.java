/*
 * Parcelable wrapper around one Group of Category objects, with a getter and a setter. That group
 * is the single value written to a parcel and read back.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Categories implements Parcelable, FoursquareType {
	private Group<Category> categories;

	public Categories() {}

	Categories(Parcel source) {
		// Reads back the one Parcelable that writeToParcel writes, cast to Group<Category>. A null
		// group is written as null and comes back as null.
		this.categories = (Group<Category>) source.readParcelable(Group.class.getClassLoader());
	}

	/**
	 * @return The categories in this group.
	 */
	public Group<Category> getCategories() {
		return categories;
	}

	/**
	 * @param categories the categories to set
	 */
	public void setCategories(Group<Category> categories) {
		this.categories = categories;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(categories, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Categories> CREATOR = new Creator<Categories>() {
		@Override
		public Categories createFromParcel(Parcel source) {
			return new Categories(source);
		}

		@Override
		public Categories[] newArray(int size) {
			return new Categories[size];
		}
	};
}
