/*
 * Holds one suggestion summary (a type string, groups of venues, follow suggestions and tastes,
 * and a display text and title) and carries it through Android Parcels. A Parcel is read in
 * sequence with no field names, so writeToParcel and the Parcel constructor must handle the fields
 * in the same order: type, venues, users, tastes, text, title. CREATOR links that constructor to
 * the Parcelable machinery.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class OpinionatorSummary implements Parcelable, FoursquareType {

  /**
   * Known values for type; the class stores any string in type and never checks it against these.
   */
  public static final String TYPE_NONE = "none";
  public static final String TYPE_FOLLOW = "followSuggestions";
  public static final String TYPE_TASTE = "tasteSuggestions";
  public static final String TYPE_VENUE_SAVE = "venueSaveSuggestions";

  private String type;
  private Group<Venue> venues;
  private Group<FollowSuggestion> users;
  private Group<Taste> tastes;
  private String text;
  private String title;

  /**
   * Reads the fields in exactly the order writeToParcel writes them; reordering either side shifts
   * every later read onto the wrong field.
   */
  public OpinionatorSummary(Parcel src) {
    type = src.readString();
    // Group's class loader lets the Parcel find the stored Group class; a null group written by
    // writeParcelable reads back as null.
    venues = src.readParcelable(Group.class.getClassLoader());
    users = src.readParcelable(Group.class.getClassLoader());
    tastes = src.readParcelable(Group.class.getClassLoader());
    text = src.readString();
    title = src.readString();
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public void setVenues(Group<Venue> venues) {
    this.venues = venues;
  }

  public Group<Venue> getVenues() {
    return venues;
  }

  public void setUsers(Group<FollowSuggestion> users) {
    this.users = users;
  }

  public Group<FollowSuggestion> getUsers() {
    return users;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setTastes(Group<Taste> tastes) {
    this.tastes = tastes;
  }

  public Group<Taste> getTastes() {
    return tastes;
  }

  @Override
	public int describeContents() {
		return 0;
	}

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(type);
    dest.writeParcelable(venues, flags);
    dest.writeParcelable(users, flags);
    dest.writeParcelable(tastes, flags);
    dest.writeString(text);
    dest.writeString(title);
  }

  public static final Parcelable.Creator<OpinionatorSummary> CREATOR = new Parcelable.Creator<OpinionatorSummary>() {
    @Override
    public OpinionatorSummary createFromParcel(Parcel source) {
      return new OpinionatorSummary(source);
    }

    @Override
    public OpinionatorSummary[] newArray(int size) {
      return new OpinionatorSummary[size];
    }
  };
}
