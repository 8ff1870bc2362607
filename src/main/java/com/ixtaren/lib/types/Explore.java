/*
 * Bundles the options for an explore request (a radius, a section, a query, a mode and a filter)
 * and carries them across a Parcel. Each field is null after the no-argument constructor and stays
 * so until set.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelHelper;

/**
 * Class for setting additional explore options.
 */
public class Explore implements Parcelable {
	
	private Explore$Radius mExploreRadius;
	private Explore$Section mSection;
	private String mQuery;
	private String mMode;
	private Explore$Filter mExploreFilter;

    public Explore(){
    }

	public void setQuery(String query){
		this.mQuery = query;
	}
	
	public String getQuery() {
		return mQuery;
	}
	
	public String getMode() {
		return mMode;
	}
	
	public void setMode(String mode) {
		this.mMode = mode;
	}

	public void setRadius(Explore$Radius exploreRadius){
		this.mExploreRadius = exploreRadius;
	}
	
	/**
	 * With no radius set this returns 0, the same value a suggested radius reports, so callers
	 * cannot tell the two apart from this result.
	 */
	public int getRadius(){
		return mExploreRadius != null ? mExploreRadius.getRadiusInMetres() : 0;
	}
	
	public void setSection(Explore$Section section){
		this.mSection = section;
	}
	
	public Explore$Section getSection() {
		return mSection;
	}

	/**
	 * The field order must mirror writeToParcel exactly: radius, section, query, mode, filter. Any of
	 * the parcelables written as null reads back as null.
	 */
	Explore(Parcel in) {
	    mExploreRadius = in.readParcelable(Explore$Radius.class.getClassLoader());
	    mSection = in.readParcelable(Explore$Section.class.getClassLoader());
		mQuery = ParcelHelper.readString(in);
		mMode = ParcelHelper.readString(in);
		mExploreFilter = in.readParcelable(Explore$Filter.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // writeParcelable records each object's class name before its data, which is why the
	    // reader passes a class loader; a null field is written as a null marker.
	    dest.writeParcelable(mExploreRadius, flags);
	    dest.writeParcelable(mSection, flags);
		ParcelHelper.writeString(dest, mQuery);
		ParcelHelper.writeString(dest, mMode);
		dest.writeParcelable(mExploreFilter, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Explore> CREATOR = new Parcelable.Creator<Explore> () {

		@Override
		public Explore createFromParcel(Parcel source) {
			return new Explore(source);
		}

		@Override
		public Explore[] newArray(int size) {
			return new Explore[size];
		}
	};
}
