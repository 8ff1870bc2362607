/*
 * Wraps one recommended venue with its display flags, snippets, mute state, promotion data,
 * referral id and photo, and parcels them. The constructor reads the fields in the order
 * writeToParcel writes them (venue, snippets, mute, flags, promoted, referral id, photo), so any
 * added field must go into both at the same position. Location requests go to the venue, and the
 * nested Flags type carries a single outside-radius bit stored as an int.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.util.ParcelUtils;

@SuppressWarnings("serial")
public class Recommended implements Parcelable, FoursquareType, LocationProducer, Mutable {

    private Venue venue;
    private Flags flags;
    /**
     * The only constructor replaces this empty Group with whatever the parcel holds, so after
     * unparcelling it may be null.
     */
    private Group<Snippet> snippets = new Group<Snippet>();
    private Mute mMute;
    private Promoted promoted;
    private String referralId;
    private Photo photo;

    /**
     * Package-private; instances arrive through CREATOR.
     */
    Recommended(Parcel in) {
        this.venue = in.readParcelable(Venue.class.getClassLoader());
        this.snippets = in.readParcelable(Group.class.getClassLoader());
        this.mMute = in.readParcelable(Mute.class.getClassLoader());
        this.flags = in.readParcelable(Flags.class.getClassLoader());
        this.promoted = in.readParcelable(Promoted.class.getClassLoader());
        this.referralId = ParcelUtils.readString(in);
        this.photo = in.readParcelable(Photo.class.getClassLoader());
    }

    /**
     * @param referralId the referralId to set
     */
    public void setReferralId(String referralId) {
        this.referralId = referralId;
    }

    /**
     * @return the referralId
     */
    public String getReferralId() {
        return referralId;
    }

    /**
     * @param promoted the promoted info to set
     */
    public void setPromoted(Promoted promoted) {
        this.promoted = promoted;
    }

    /**
     * @return the promoted info
     */
    public Promoted getPromoted() {
        return promoted;
    }

    /**
     * @return the venue
     */
    public Venue getVenue() {
        return venue;
    }

    /**
     * @param venue recommended to set
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.venue, flags);
        out.writeParcelable(this.snippets, flags);
        out.writeParcelable(this.mMute, flags);
        out.writeParcelable(this.flags, flags);
        out.writeParcelable(this.promoted, flags);
        // The referral id goes through ParcelUtils, so the read side must also use
        // ParcelUtils.readString rather than Parcel.readString to keep the encoding aligned.
        ParcelUtils.writeString(out, this.referralId);
        out.writeParcelable(this.photo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Recommended> CREATOR = new Parcelable.Creator<Recommended>() {

        @Override
        public Recommended createFromParcel(Parcel source) {
            return new Recommended(source);
        }

        @Override
        public Recommended[] newArray(int size) {
            return new Recommended[size];
        }
    };

    /**
     * Carries one boolean, parcelled on its own as a nested Parcelable of Recommended.
     */
    public static class Flags implements Parcelable, FoursquareType {

        private boolean mIsOutsideRadius;

        Flags(Parcel in) {
            // Any stored int other than 1 reads as false, so 0 and, for example, 2 both give an
            // inside-radius flag.
            mIsOutsideRadius = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Written as 1 or 0 to match the constructor's == 1 test.
            out.writeInt(mIsOutsideRadius ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Flags> CREATOR = new Parcelable.Creator<Flags>() {

            @Override
            public Flags createFromParcel(Parcel source) {
                return new Flags(source);
            }

            @Override
            public Flags[] newArray(int size) {
                return new Flags[size];
            }
        };
    }

    @Override
    public Venue.Location getLocation() {
        return venue.getLocation();
    }

    @Override
    public Mute getMute() {
        return mMute;
    }

    @Override
    public void setMute(Mute mute) {
        this.mMute = mute;
    }

    public Flags getFlags() {
        return flags;
    }

    public void setFlags(Flags flags) {
        this.flags = flags;
    }
}
