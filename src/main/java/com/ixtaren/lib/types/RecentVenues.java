/*
 * Holds one page of recent-venue data and passes it between Android components as a Parcelable:
 * three venue lists, a paging cursor, display strings, visit counts and empty-state copy. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * routes unparcelling through that constructor. Getters return the stored lists and strings
 * directly, so callers share them with this object.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecentVenues implements Parcelable, FoursquareType {
    /**
     * Each of the three venue lists is written as a typed list and may be null; the has* checks
     * treat null the same as empty.
     */
    private ArrayList<RecentVenue> items;
    private ArrayList<RecentVenue> beenHereItems;
    private ArrayList<RecentVenue> badgedVenues;

    /**
     * Paging cursor, stored and returned unchanged by setNext and getNext.
     */
    private long next;
    private boolean hasOpinionatorCards;
    private String titleText;
    private String helpText;
    private String privacyText;
    private String opinionatorText;
    private boolean showTipEDU;
    private int totalVisitsCount;
    private int unconfirmedVisitsCount;
    private boolean showEmptyState;
    private String emptyStateTitle;
    private String emptyStateBody;
    private String emptyStateCta;

    public RecentVenues() {
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. Reordering one side without the
     * other shifts every later value; for example, swapping the two int reads would exchange the
     * unconfirmed and total visit counts.
     */
    protected RecentVenues(Parcel in) {
        items = in.createTypedArrayList(RecentVenue.CREATOR);
        beenHereItems = in.createTypedArrayList(RecentVenue.CREATOR);
        badgedVenues = in.createTypedArrayList(RecentVenue.CREATOR);
        next = in.readLong();
        // Any non-zero byte reads as true.
        hasOpinionatorCards = in.readByte() != 0;
        titleText = in.readString();
        helpText = in.readString();
        privacyText = in.readString();
        opinionatorText = in.readString();
        showTipEDU = in.readByte() != 0;
        // The unconfirmed count comes before the total here and in writeToParcel, unlike the field
        // declarations; keep both methods in this order.
        unconfirmedVisitsCount = in.readInt();
        totalVisitsCount = in.readInt();
        showEmptyState = in.readByte() != 0;
        emptyStateTitle = in.readString();
        emptyStateBody = in.readString();
        emptyStateCta = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order of the Parcel constructor field for field.
        dest.writeTypedList(items);
        dest.writeTypedList(beenHereItems);
        dest.writeTypedList(badgedVenues);
        dest.writeLong(next);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (hasOpinionatorCards ? 1 : 0));
        dest.writeString(titleText);
        dest.writeString(helpText);
        dest.writeString(privacyText);
        dest.writeString(opinionatorText);
        dest.writeByte((byte) (showTipEDU ? 1 : 0));
        dest.writeInt(unconfirmedVisitsCount);
        dest.writeInt(totalVisitsCount);
        dest.writeByte((byte) (showEmptyState ? 1 : 0));
        dest.writeString(emptyStateTitle);
        dest.writeString(emptyStateBody);
        dest.writeString(emptyStateCta);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecentVenues> CREATOR = new Creator<RecentVenues>() {
        @Override
        public RecentVenues createFromParcel(Parcel in) {
            return new RecentVenues(in);
        }

        @Override
        public RecentVenues[] newArray(int size) {
            return new RecentVenues[size];
        }
    };

    /**
     * True only when the list exists and has at least one entry, so null and an empty list both
     * give false.
     */
    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    /**
     * Stores the given group itself rather than a copy, so later changes to it show up here; the
     * assignment compiles only because a Group is an ArrayList.
     */
    public void setItems(Group<RecentVenue> in) {
        items = in;
    }

    public List<RecentVenue> getItems() {
        return items;
    }

    public boolean hasBeenHereItems() {
        return beenHereItems != null && beenHereItems.size() > 0;
    }

    public ArrayList<RecentVenue> getBeenHereItems() {
        return beenHereItems;
    }

    /**
     * Returns the badged venue list under the highlight name.
     */
    public List<RecentVenue> getHighlightItems() {
        return badgedVenues;
    }

    public void setNext(long next) {
        this.next = next;
    }

    public long getNext() {
        return next;
    }

    public boolean getShowTipEdu() {
        return showTipEDU;
    }

    public boolean hasOpinionatorCards() {
        return hasOpinionatorCards;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getPrivacyText() {
        return privacyText;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getOpinionatorText() {
        return opinionatorText;
    }

    public int getUnconfirmedVisitsCount() {
        return unconfirmedVisitsCount;
    }

    public void setUnconfirmedVisitsCount(int unconfirmedVisitsCount) {
        this.unconfirmedVisitsCount = unconfirmedVisitsCount;
    }

    public int getTotalVisitsCount() {
        return totalVisitsCount;
    }

    public void setTotalVisitsCount(int totalVisitsCount) {
        this.totalVisitsCount = totalVisitsCount;
    }

    public boolean shouldShowEmptyState() {
        return showEmptyState;
    }

    public String getEmptyStateTitle() {
        return emptyStateTitle;
    }

    public String getEmptyStateBody() {
        return emptyStateBody;
    }

    public String getEmptyStateCta() {
        return emptyStateCta;
    }
}
