/*
 * Holds action, prompt and justification text, a checkin, a group of venues, a geo venue, a group
 * of VenueStickerIds, a confidence flag and a request id, and moves them through Android Parcels.
 * writeToParcel and the package-private Parcel constructor share one field order, so a field added
 * to one must go in at the same position in the other.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class MeBlock implements FoursquareType, Parcelable {

    public static final Parcelable.Creator<MeBlock> CREATOR = new Parcelable.Creator<MeBlock>() {
        public MeBlock createFromParcel(Parcel source) {
            return new MeBlock(source);
        }

        public MeBlock[] newArray(int size) {
            return new MeBlock[size];
        }
    };

    private String actionText;
    private Checkin checkin;
    private Group<Venue> venues;
    private Group<VenueStickerIds> stickers;
    private Venue geoVenue;
    private String justificationText;
    private String prompt;
    private boolean confident;
    private String mRequestId;

    /**
     * Leaves every reference null and confident false until the setters run.
     */
    public MeBlock() {
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actionText);
        dest.writeParcelable(this.checkin, flags);
        dest.writeString(this.justificationText);
        dest.writeString(this.prompt);
        // The flag goes out as 1 or 0; the constructor reads true only when it gets 1.
        dest.writeInt(this.confident ? 1 : 0);
        dest.writeParcelable(this.venues, flags);
        dest.writeString(this.mRequestId);
        dest.writeParcelable(this.geoVenue, flags);
        // Stickers are written last, as a typed list of VenueStickerIds, and are read back last
        // through VenueStickerIds.CREATOR.
        dest.writeTypedList(this.stickers);
    }

    /**
     * Strings here are told apart only by position: swapping the justificationText and prompt
     * reads would silently exchange their values.
     */
    MeBlock(Parcel in) {
        this.actionText = in.readString();
        this.checkin = in.readParcelable(Checkin.class.getClassLoader());
        this.justificationText = in.readString();
        this.prompt = in.readString();
        this.confident = in.readInt() == 1;
        this.venues = in.readParcelable(Group.class.getClassLoader());
        this.mRequestId = in.readString();
        this.geoVenue = in.readParcelable(Venue.class.getClassLoader());
        // A new Group is made before readTypedList fills it, so the rebuilt object holds a Group
        // here rather than null.
        stickers = new Group<VenueStickerIds>();
        in.readTypedList(stickers, VenueStickerIds.CREATOR);
    }

    public String getActionText() {
        return actionText;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public Venue getGeoVenue() {
        return geoVenue;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public Group<VenueStickerIds> getVenueStickers() {
        return stickers;
    }

    public Group<Venue> getVenues() {
        return venues;
    }

    public boolean isConfident() {
        return confident;
    }

    public void setCheckin(Checkin val) {
        checkin = val;
    }

    public void setConfident(boolean confident) {
        this.confident = confident;
    }

    public void setPrompt(String val) {
        prompt = val;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public void setStickers(Group<VenueStickerIds> stickers) {
        this.stickers = stickers;
    }

    public void setVenues(Group<Venue> val) {
        venues = val;
    }
}
