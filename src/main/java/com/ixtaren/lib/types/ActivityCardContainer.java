/*
 * Holds one page of activity cards: the items, a separate ads list bound from the JSON key
 * adsList, a count, leading and trailing marker strings, a more-data flag and a score entry.
 * Because it extends FoursquareBase, writeToParcel first lets the base class write its state and
 * then writes its own fields, and the Parcel constructor must call super(in) and read them back in
 * that same order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityCardContainer extends FoursquareBase implements Parcelable, FoursquareType {

    /**
     * Gson fills this from the JSON name adsList instead of the field name.
     */
    @SerializedName(value="adsList")
    private List<ActivityCard> ads;

    private int count;
    private List<ActivityCard> items;
    private String leadingMarker;
    private boolean moreData;
    private String trailingMarker;
    private ScoreEntry scoreEntry;

    public ActivityCardContainer() {}

    public List<ActivityCard> getAds() {
        return ads;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public List<ActivityCard> getItems() {
        return items;
    }

    public void setItems(List<ActivityCard> items) {
        this.items = items;
    }

    public String getLeadingMarker() {
        return leadingMarker;
    }

    public void setLeadingMarker(String leadingMarker) {
        this.leadingMarker = leadingMarker;
    }

    public boolean getMoreData() {
        return moreData;
    }

    public void setMoreData(boolean moreData) {
        this.moreData = moreData;
    }

    public String getTrailingMarker() {
        return trailingMarker;
    }

    public void setTrailingMarker(String trailingMarker) {
        this.trailingMarker = trailingMarker;
    }

    public ScoreEntry getScoreEntry() {
        return scoreEntry;
    }

    public void setScoreEntry(ScoreEntry scoreEntry) {
        this.scoreEntry = scoreEntry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // writeTypedList records a null list so createTypedArrayList reads it back as null;
        // otherwise it writes a length followed by each card.
        out.writeTypedList(ads);
        out.writeTypedList(items);
        out.writeString(leadingMarker);
        // The flag is stored as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        out.writeByte(moreData ? (byte)1 : 0);
        out.writeString(trailingMarker);
        out.writeInt(count);
        out.writeParcelable(scoreEntry, flags);
    }

    public static final Parcelable.Creator<ActivityCardContainer> CREATOR = new Parcelable.Creator<ActivityCardContainer>() {
        public ActivityCardContainer createFromParcel(Parcel in) {
            return new ActivityCardContainer(in);
        }

        public ActivityCardContainer[] newArray(int size) {
            return new ActivityCardContainer[size];
        }
    };

    protected ActivityCardContainer(Parcel in) {
        super(in);
        // Each list is rebuilt as a new ArrayList of cards created through ActivityCard.CREATOR.
        ads = in.createTypedArrayList(ActivityCard.CREATOR);
        items = in.createTypedArrayList(ActivityCard.CREATOR);
        leadingMarker = in.readString();
        moreData = in.readByte() != 0;
        trailingMarker = in.readString();
        // count is read after trailingMarker, matching its late position in writeToParcel rather
        // than its place among the field declarations.
        count = in.readInt();
        scoreEntry = in.readParcelable(ScoreEntry.class.getClassLoader());
    }
}
