/*
 * Holds one entry of an explore answer, such as a venue, photo, header or pivot rows with ad and
 * promotion data, and copies it through an Android Parcel via CREATOR. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them, so the two must change together.
 * The parent section travels outside the Parcel, so an item rebuilt from one returns null from
 * getParent until setParent is called.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BrowseExploreItem implements Parcelable, FoursquareType {
    private ExploreItemDisplayType displayType;
    private String id;
    private String header;
    private Venue venue;
    private Photo photo;
    private Snippet snippets;
    private BrowseExplorePivot pivot;
    private List<BrowseExplorePivot> pivots;
    private Promoted promoted;
    private boolean showReservationLinks;
    private ImageAd imageAd;
    private TextEntities annotatedGroupName;
    /** The section the item was listed in; set when the answer is read, neither parsed nor parceled. */
    private transient BrowseExploreSection parent;

    /**
     * Reads in the exact order writeToParcel writes: id first, then displayType, even though the
     * field declarations list displayType first. Swapping two reads of different kinds would
     * misread every field after them.
     */
    protected BrowseExploreItem(Parcel in) {
        id = in.readString();
        displayType = in.readParcelable(ExploreItemDisplayType.class.getClassLoader());
        header = in.readString();
        venue = in.readParcelable(Venue.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        snippets = in.readParcelable(Snippet.class.getClassLoader());
        promoted = in.readParcelable(Promoted.class.getClassLoader());
        // Rebuilds the list that writeTypedList wrote, creating each pivot with its CREATOR. A
        // null list is written as a length of -1 and reads back as null, not as an empty list.
        pivots = in.createTypedArrayList(BrowseExplorePivot.CREATOR);
        pivot = in.readParcelable(BrowseExplorePivot.class.getClassLoader());
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        showReservationLinks = in.readByte() != 0;
        imageAd = in.readParcelable(ImageAd.class.getClassLoader());
        annotatedGroupName = in.readParcelable(TextEntities.class.getClassLoader());
    }

    /**
     * Leaves every object field null and showReservationLinks false.
     */
    public BrowseExploreItem() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(displayType, flags);
        dest.writeString(header);
        dest.writeParcelable(venue, flags);
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(snippets, flags);
        dest.writeParcelable(promoted, flags);
        dest.writeTypedList(pivots);
        dest.writeParcelable(pivot, flags);
        dest.writeByte((byte) (showReservationLinks ? 1 : 0));
        dest.writeParcelable(imageAd, flags);
        dest.writeParcelable(annotatedGroupName, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public BrowseExploreSection getParent() {
        return parent;
    }

    /**
     * The only way parent gets a value, since neither constructor sets it.
     */
    public void setParent(BrowseExploreSection parent) {
        this.parent = parent;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(final Photo photo) {
        this.photo = photo;
    }

    public Snippet getSnippets() {
        return snippets;
    }

    public Promoted getPromoted() {
        return promoted;
    }

    public void setPromoted(Promoted promoted) {
        this.promoted = promoted;
    }

    public ExploreItemDisplayType getDisplayType() {
        return displayType;
    }

    public String getHeader() {
        return header;
    }

    public List<BrowseExplorePivot> getPivots() {
        return pivots;
    }

    public BrowseExplorePivot getPivot() {
        return pivot;
    }

    public boolean shouldShowReservationLinks() {
        return showReservationLinks;
    }

    /**
     * The name of the group this item heads, with its entity spans; null for an item that is no
     * group heading (a pivot row of the results).
     */
    public TextEntities getAnnotatedGroupName() {
        return annotatedGroupName;
    }

    public ImageAd getImageAd() {
        return imageAd;
    }

    public static final Creator<BrowseExploreItem> CREATOR = new Creator<BrowseExploreItem>() {
        @Override
        public BrowseExploreItem createFromParcel(Parcel in) {
            return new BrowseExploreItem(in);
        }

        @Override
        public BrowseExploreItem[] newArray(int size) {
            // Returns an array of the given size whose slots are all null, as the Parcelable
            // contract expects.
            return new BrowseExploreItem[size];
        }
    };
}
