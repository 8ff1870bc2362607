/*
 * Holds one page of check-in history search results (a header, the check-in list, clusters, a list
 * of ID strings, totals and an empty-state visit) and moves it between Android components as a
 * Parcel. Setters fill the fields one at a time. writeToParcel and the Parcel constructor must
 * walk the fields in the same order, since a Parcel carries no field names.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchResponse implements Parcelable, FoursquareType {

    private HistorySearchHeader headerObject;
    private FSListResponseImpl<Checkin> checkins;
    private List<String> validPCheckinIds;
    private Cluster clusters;
    private long earliestTimestamp;
    private int totalCheckinCount;
    private int totalPCheckinCount;
    private EmptyStateVisit emptyStateVisit;

    public HistorySearchResponse() {
    }

    public HistorySearchHeader getHeaderObject() {
        return headerObject;
    }

    public FSListResponseImpl<Checkin> getCheckins() {
        return checkins;
    }

    public List<String> getValidPCheckinIds() {
        return validPCheckinIds;
    }

    public Cluster getClusters() {
        return clusters;
    }

    public long getEarliestTimestamp() {
        return earliestTimestamp;
    }

    public int getTotalCheckinCount() {
        return totalCheckinCount;
    }

    public int getTotalPCheckinCount() {
        return totalPCheckinCount;
    }

    public EmptyStateVisit getEmptyStateVisit() {
        return emptyStateVisit;
    }

    public void setEarliestTimestamp(long earliestTimestamp) {
        this.earliestTimestamp = earliestTimestamp;
    }

    public void setHeaderObject(HistorySearchHeader headerObject) {
        this.headerObject = headerObject;
    }

    public void setCheckins(FSListResponseImpl<Checkin> checkins) {
        this.checkins = checkins;
    }

    public void setValidPCheckinIds(List<String> validPCheckinIds) {
        this.validPCheckinIds = validPCheckinIds;
    }

    public void setClusters(Cluster clusters) {
        this.clusters = clusters;
    }

    public void setTotalCheckinCount(int totalCheckinCount) {
        this.totalCheckinCount = totalCheckinCount;
    }

    public void setTotalPCheckinCount(int totalPCheckinCount) {
        this.totalPCheckinCount = totalPCheckinCount;
    }

    public void setEmptyStateVisit(EmptyStateVisit emptyStateVisit) {
        this.emptyStateVisit = emptyStateVisit;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is earliestTimestamp, header, checkins, the ID list, clusters, the two
        // counts, then the empty-state visit. The Parcel constructor reads in exactly this order,
        // so adding, removing or reordering a field here needs the same change there.
        out.writeLong(earliestTimestamp);
        // writeParcelable accepts null and readParcelable then yields null, so any absent nested
        // object comes back as null after the round trip.
        out.writeParcelable(headerObject, flags);
        out.writeParcelable(checkins, flags);
        out.writeStringList(validPCheckinIds);
        out.writeParcelable(clusters, flags);
        out.writeInt(totalCheckinCount);
        out.writeInt(totalPCheckinCount);
        out.writeParcelable(emptyStateVisit, flags);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<HistorySearchResponse> CREATOR = new Parcelable.Creator<HistorySearchResponse>() {
        public HistorySearchResponse createFromParcel(Parcel in) {
            return new HistorySearchResponse(in);
        }

        public HistorySearchResponse[] newArray(int size) {
            return new HistorySearchResponse[size];
        }
    };

    /**
     * The unchecked suppression covers assigning readParcelable's result to
     * FSListResponseImpl<Checkin>. Each nested read uses that type's class loader so the Parcel
     * can locate the class it recorded.
     */
    @SuppressWarnings("unchecked")
    protected HistorySearchResponse(Parcel in) {
        earliestTimestamp = in.readLong();
        headerObject = in.readParcelable(HistorySearchHeader.class.getClassLoader());
        checkins = in.readParcelable(FSListResponseImpl.class.getClassLoader());
        // readStringList fills an existing list, hence the fresh ArrayList; a list written out as
        // null arrives here as an empty list, not null.
        validPCheckinIds = new ArrayList<>();
        in.readStringList(validPCheckinIds);
        clusters = in.readParcelable(Cluster.class.getClassLoader());
        totalCheckinCount = in.readInt();
        totalPCheckinCount = in.readInt();
        emptyStateVisit = in.readParcelable(EmptyStateVisit.class.getClassLoader());
    }

}
