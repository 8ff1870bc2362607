/*
 * Bundles a venue, its photo, a group of sections, feedback, a justification text and alternate
 * venues so they can be passed between Android components in a Parcel. The constructor and
 * writeToParcel must keep the same order of reads and writes. getNotificationSection scans the
 * sections for the first one flagged for a notification, and getNotificationSectionType builds on
 * it, falling back to UNKNOWN so callers never get null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class Highlights implements Parcelable, FoursquareType {

    private String requestId;
    private Venue venue;
    private Photo photo;
    private Group<HighlightsSection> sections;
    private Feedback feedback;
    private TextEntities justification;
    private String pCheckinId;
    private Group<Venue> alternateVenues;

    public static final Creator<Highlights> CREATOR = new Creator<Highlights>() {
        @Override
        public Highlights createFromParcel(Parcel in) {
            return new Highlights(in);
        }

        @Override
        public Highlights[] newArray(int size) {
            return new Highlights[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: requestId, venue, photo, sections, feedback,
     * justification, pCheckinId, alternateVenues.
     */
    public Highlights(Parcel in) {
        this.requestId = in.readString();
        this.venue = in.readParcelable(Venue.class.getClassLoader());
        this.photo = in.readParcelable(Photo.class.getClassLoader());
        this.sections = in.readParcelable(Group.class.getClassLoader());
        this.feedback = in.readParcelable(Feedback.class.getClassLoader());
        this.justification = in.readParcelable(TextEntities.class.getClassLoader());
        this.pCheckinId = in.readString();
        this.alternateVenues = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.requestId);
        // Each nested parcelable is written with its class name so readParcelable can rebuild it;
        // a null field is written as null and read back as null.
        parcel.writeParcelable(this.venue, flags);
        parcel.writeParcelable(this.photo, flags);
        parcel.writeParcelable(this.sections, flags);
        parcel.writeParcelable(this.feedback, flags);
        parcel.writeParcelable(this.justification, flags);
        parcel.writeString(this.pCheckinId);
        parcel.writeParcelable(this.alternateVenues, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public Venue getVenue() {
        return this.venue;
    }

    public Photo getPhoto() {
        return this.photo;
    }

    public Group<HighlightsSection> getSections() {
        return this.sections;
    }

    public Feedback getFeedback() {
        return this.feedback;
    }

    public TextEntities getJustification() {
        return this.justification;
    }

    public String getpCheckinId() {
        return this.pCheckinId;
    }

    /**
     * The other venues the device may be at, for the user to pick from; null when none are given.
     */
    public Group<Venue> getAlternateVenues() {
        return this.alternateVenues;
    }

    /**
     * Returns the first section, in iteration order, whose forNotification flag is set, or null
     * when sections is null or no section is flagged; later flagged sections are ignored.
     */
    public HighlightsSection getNotificationSection() {
        if (this.sections != null) {
            for (HighlightsSection section : this.sections) {
                if (section.isForNotification()) {
                    return section;
                }
            }
        }
        return null;
    }

    /**
     * Never returns null: with no flagged section it yields UNKNOWN, and a flagged section with no
     * type also yields UNKNOWN through getSectionType.
     */
    public HighlightsSection.SectionType getNotificationSectionType() {
        HighlightsSection section = getNotificationSection();
        return section == null ? HighlightsSection.SectionType.UNKNOWN : section.getSectionType();
    }
}
