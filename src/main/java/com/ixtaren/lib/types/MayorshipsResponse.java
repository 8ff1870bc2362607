/*
 * Lists the venues where a user holds a mayorship and those where one is contended, together with
 * a lost-mayorship record and a game period number. The setters let code build an instance after
 * the public no-arg constructor, while the Parcel constructor restores one. Parceling follows a
 * single order: the two typed VenueWithMayor lists, then the lost mayorship, then the period int.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MayorshipsResponse implements FoursquareType, Parcelable{
  /**
   * Both lists are parceled as typed lists and rebuilt with VenueWithMayor.CREATOR. A null list
   * stays null after a round trip.
   */
  private List<VenueWithMayor> mayorships;
  private List<VenueWithMayor> contendingMayorships;
  private LostMayorship lostMayorship;
  private int gamePeriod;

  public List<VenueWithMayor> getMayorships() {
    return mayorships;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list show through here.
   */
  public void setMayorships(List<VenueWithMayor> mayorships) {
    this.mayorships = mayorships;
  }

  public List<VenueWithMayor> getContendingMayorships() {
    return contendingMayorships;
  }

  public void setContendingMayorships(List<VenueWithMayor> contendingMayorships) {
    this.contendingMayorships = contendingMayorships;
  }

  public int getGamePeriod() {
    return gamePeriod;
  }

  public void setGamePeriod(int gamePeriod) {
    this.gamePeriod = gamePeriod;
  }

  public LostMayorship getLostMayorship() {
    return lostMayorship;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(mayorships);
    dest.writeTypedList(contendingMayorships);
    dest.writeParcelable(lostMayorship, flags);
    dest.writeInt(gamePeriod);
  }

  public MayorshipsResponse() {
  }

  protected MayorshipsResponse(Parcel in) {
    this.mayorships = in.createTypedArrayList(VenueWithMayor.CREATOR);
    this.contendingMayorships = in.createTypedArrayList(VenueWithMayor.CREATOR);
    // lostMayorship has no setter and is assigned only here.
    this.lostMayorship = in.readParcelable(LostMayorship.class.getClassLoader());
    this.gamePeriod = in.readInt();
  }

  public static final Creator<MayorshipsResponse> CREATOR = new Creator<MayorshipsResponse>() {
    @Override
    public MayorshipsResponse createFromParcel(Parcel in) {
      return new MayorshipsResponse(in);
    }

    @Override
    public MayorshipsResponse[] newArray(int size) {
      return new MayorshipsResponse[size];
    }
  };
}
