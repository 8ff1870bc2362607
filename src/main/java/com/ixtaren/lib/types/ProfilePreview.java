/*
 * Summary counts of a profile, check-ins and places, plus a Cluster and a CategoryStickerProgress,
 * that can be parcelled and compared by value. writeToParcel and the Parcel constructor move the
 * two longs and then the two nested objects, and they must keep that order in step. equals and
 * hashCode both use all four fields. So two previews with equal counts and equal, or both null,
 * nested objects hash alike and compare equal.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfilePreview implements Parcelable, FoursquareType {

    public static final Creator<ProfilePreview> CREATOR = new Creator<ProfilePreview>() {
        @Override
        public ProfilePreview createFromParcel(Parcel in) {
            return new ProfilePreview(in);
        }

        @Override
        public ProfilePreview[] newArray(int size) {
            return new ProfilePreview[size];
        }
    };

    private long checkins;
    private long places;
    private Cluster clusters;
    private CategoryStickerProgress categoryStickers;

    public ProfilePreview() {
    }

    public long getCheckins() {
        return checkins;
    }

    public long getPlaces() {
        return places;
    }

    public CategoryStickerProgress getCategoryStickers() {
        return categoryStickers;
    }

    public Cluster getClusters() {
        return clusters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.checkins);
        dest.writeLong(this.places);
        // Stickers are written before clusters, the reverse of the field declaration order. The
        // Parcel constructor reads them in this same order.
        dest.writeParcelable(this.categoryStickers, flags);
        dest.writeParcelable(this.clusters, flags);
    }

    protected ProfilePreview(Parcel in) {
        this.checkins = in.readLong();
        this.places = in.readLong();
        this.categoryStickers = in.readParcelable(CategoryStickerProgress.class.getClassLoader());
        this.clusters = in.readParcelable(Cluster.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ProfilePreview that = (ProfilePreview) o;

        if (checkins != that.checkins) {
            return false;
        }

        if (places != that.places) {
            return false;
        }

        // Null-safe comparison: a null field matches only a null field on the other object, and
        // otherwise the nested type's equals decides.
        if (categoryStickers != null ? !categoryStickers.equals(that.categoryStickers) : that.categoryStickers != null) {
            return false;
        }

        return clusters != null ? clusters.equals(that.clusters) : that.clusters == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit count into an int by XOR of its high and low halves; for checkins = 5
        // the high half is 0, so the result is 5. Each later field is mixed in as result * 31 plus
        // its hash, with 0 for null.
        int result = (int) (checkins ^ (checkins >>> 32));
        result = 31 * result + (int) (places ^ (places >>> 32));
        result = 31 * result + (categoryStickers != null ? categoryStickers.hashCode() : 0);
        result = 31 * result + (clusters != null ? clusters.hashCode() : 0);
        return result;
    }
}
