/*
 * Bundles a venue with the visit data around it (an active check-in, a PCheckin, a tip, two
 * context lines and a group of Opinion prompts) and derives a time, a location and a rating prompt
 * from whichever of these are set. Check-in data wins over PCheckin data in both getDatetime and
 * getLocation, and the prompts feed both getOpinion and shouldPromptForRating. The seven objects
 * and two flags cross Parcels in one fixed order, shared by writeToParcel and the Parcel
 * constructor.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.lib.FoursquareLocation;

import java.util.Date;

public class RecentVenue implements Parcelable, FoursquareType {

    private Venue venue;
    private Checkin checkin;
    private PCheckin pcheckin;
    private Tip tip;
    private TextEntities contextLine;
    private TextEntities confirmedContextLine;
    private Group<Opinion> prompts;
    private boolean promptOnConfirm;
    private boolean venueNeedsContent;

    public RecentVenue() {
    }

    public RecentVenue(Venue v) {
        venue = v;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(checkin, flags);
        dest.writeParcelable(pcheckin, flags);
        dest.writeParcelable(tip, flags);
        dest.writeParcelable(contextLine, flags);
        dest.writeParcelable(confirmedContextLine, flags);
        dest.writeParcelable(prompts, flags);
        // The two flags are written as single bytes of 1 or 0, and the reader treats any non-zero
        // byte as true.
        dest.writeByte((byte) (promptOnConfirm ? 1 : 0));
        dest.writeByte((byte) (venueNeedsContent ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected RecentVenue(Parcel in) {
        this.venue = in.readParcelable(Venue.class.getClassLoader());
        this.checkin = in.readParcelable(Checkin.class.getClassLoader());
        this.pcheckin = in.readParcelable(PCheckin.class.getClassLoader());
        this.tip = in.readParcelable(Tip.class.getClassLoader());
        this.contextLine = in.readParcelable(TextEntities.class.getClassLoader());
        this.confirmedContextLine = in.readParcelable(TextEntities.class.getClassLoader());
        this.prompts = in.readParcelable(Group.class.getClassLoader());
        this.promptOnConfirm = in.readByte() != 0;
        this.venueNeedsContent = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RecentVenue> CREATOR = new Parcelable.Creator<RecentVenue>() {
        public RecentVenue createFromParcel(Parcel source) {
            return new RecentVenue(source);
        }

        public RecentVenue[] newArray(int size) {
            return new RecentVenue[size];
        }
    };

    // Gets/Sets
    public void setVenue(Venue v) {
        venue = v;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setCheckin(Checkin c) {
        checkin = c;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public void setPCheckin(PCheckin p) {
        pcheckin = p;
    }

    public PCheckin getPCheckin() {
        return pcheckin;
    }

    public TextEntities getContextLine() {
        return contextLine;
    }

    public TextEntities getConfirmedContextLine() {
        return confirmedContextLine;
    }

    public boolean isConfirmed() {
        // Only a non-passive check-in counts as confirmed; a PCheckin alone, or no check-in at
        // all, gives false.
        return checkin != null && !checkin.isPassive();
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    /**
     * Returns a timestamp created from getCheckin().getDatetime() ?
     * getCheckin().getDatetime() : getCheckin().getCreatedAt() or
     * pcheckin.getDatetime()
     * @deprecated use {@link #getDatetimeTyped()}
     */
    @Deprecated
    public long getDatetime() {
        // Takes the first source that applies: the check-in's datetime if it is above 0, else its
        // createdAt; then the PCheckin's datetime; then the venue's last visit if it is above 0;
        // and otherwise 0. For example, a check-in with datetime 0 and createdAt 1200 yields 1200.
        long timestamp = 0;
        if (checkin != null) {
            timestamp = (checkin.getDatetime() > 0) ? checkin.getDatetime() : checkin.getCreatedAt();
        } else if (pcheckin != null) {
            timestamp = pcheckin.getDatetime();
        } else if (venue.getBeenHere() != null && venue.getBeenHere().getLastVisitedAt() > 0) {
            timestamp = venue.getBeenHere().getLastVisitedAt();
        }
        return timestamp;
    }

    /**
     * Returns date derived from getCheckin().getDatetime() ?
     * getCheckin().getDatetime() : getCheckin().getCreatedAt() or
     * pcheckin.getDatetime()
     */
    public Date getDatetimeTyped() {
        // Multiplies getDatetime by 1000 in long arithmetic, treating it as seconds for Date's
        // milliseconds, so 1200 becomes 1,200,000 ms. With no source the result is the epoch
        // instant 0.
        return new Date(getDatetime() * 1000);
    }

    public FoursquareLocation getLocation() {
        // Check-in coordinates take priority over PCheckin coordinates. With neither present the
        // caller gets null, and the venue's own location is not consulted.
        if (checkin != null) {
            return new FoursquareLocation(checkin.getLat(), checkin.getLng());
        } else if (pcheckin != null) {
            return new FoursquareLocation(pcheckin.getLat(), pcheckin.getLng());
        }
        return null;
    }

    public Opinion getOpinion() {
        // Only the first prompt in the group is used, and a null or empty group gives null.
        if (prompts != null && prompts.size() > 0) {
            return prompts.get(0);
        }
        return null;
    }

    public boolean shouldPromptForRating() {
        // Prompting needs both a first prompt, the one getOpinion would return, and the
        // promptOnConfirm flag.
        return prompts != null && prompts.size() > 0 && promptOnConfirm;
    }

    public boolean getVenueNeedsContent() {
        return venueNeedsContent;
    }

    public void setVenueNeedsContent(boolean venueNeedsContent) {
        this.venueNeedsContent = venueNeedsContent;
    }

}
