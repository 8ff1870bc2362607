/*
 * Describes a group of venues by a count, an array of bounding coordinates and a list of
 * sub-clusters, and supports parcel transfer and value comparison. equals and hashCode both use
 * all three fields by content. Two clusters built from separate but identical arrays and lists are
 * therefore equal and hash alike.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class Cluster implements Parcelable, FoursquareType {

    private int venueCount;

    private double[] bounds;

    private List<ClusterPart> clusters;

    public int getVenueCount() {
        return venueCount;
    }

    public double[] getBounds() {
        return bounds;
    }

    public List<ClusterPart> getClusters() {
        return clusters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.venueCount);
        dest.writeDoubleArray(this.bounds);
        // A typed list stores no class name for each entry, so the reader must supply
        // ClusterPart.CREATOR; a null list is written as a count of -1 and reads back null.
        dest.writeTypedList(clusters);
    }

    public Cluster() {
    }

    protected Cluster(Parcel in) {
        this.venueCount = in.readInt();
        this.bounds = in.createDoubleArray();
        this.clusters = in.createTypedArrayList(ClusterPart.CREATOR);
    }

    public static final Parcelable.Creator<Cluster> CREATOR
            = new Parcelable.Creator<Cluster>() {
        public Cluster createFromParcel(Parcel source) {
            return new Cluster(source);
        }

        public Cluster[] newArray(int size) {
            return new Cluster[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Cluster cluster = (Cluster) o;

        if (venueCount != cluster.venueCount) return false;
        // Arrays.equals compares element by element and treats two null arrays as equal, so bounds
        // {1.0, 2.0} on both sides match even when they are different array objects.
        if (!Arrays.equals(bounds, cluster.bounds)) return false;
        return clusters != null ? clusters.equals(cluster.clusters) : cluster.clusters == null;
    }

    @Override
    public int hashCode() {
        int result = venueCount;
        result = 31 * result + Arrays.hashCode(bounds);
        result = 31 * result + (clusters != null ? clusters.hashCode() : 0);
        return result;
    }
}
