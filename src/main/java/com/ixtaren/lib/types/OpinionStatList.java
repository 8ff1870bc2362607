/*
 * Carries two groups of opinion statistics, categories and locations, where each entry holds like
 * and tip counts and an optional bounding box. OpinionStat takes its display name from its
 * Category's plural name when a category is set, and otherwise from its own name field. Both
 * classes restore fields from a Parcel in the exact order writeToParcel emits them, so any added
 * field must go in the same place on both sides.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class OpinionStatList extends FoursquareBase implements Parcelable, FoursquareType {
    public static class OpinionStat implements Parcelable, FoursquareType {
        private Category category;
        private String name;
        private BoundingBox bounds;
        private int likeCount;
        private int tipCount;

        /**
         * Package-private, so outside code gets instances through CREATOR. The read order
         * (category, name, likeCount, tipCount, bounds) must match writeToParcel.
         */
        OpinionStat(Parcel in) {
            category = in.readParcelable(Category.class.getClassLoader());
            name = in.readString();
            likeCount = in.readInt();
            tipCount = in.readInt();
            bounds = in.readParcelable(BoundingBox.class.getClassLoader());
        }

        /**
         * Only the presence of a Category decides this; the name field plays no part.
         */
        public boolean isCategory() {
            return category != null;
        }

        public Category getCategory() {
            return category;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        /**
         * A set category overrides setName. With a category whose plural name is "Coffee Shops"
         * and a name of "Cafe", this returns "Coffee Shops". With no category it returns name,
         * which may be null.
         */
        public String getName() {
            return category != null ? category.getPluralName() : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getTipCount() {
            return tipCount;
        }

        public BoundingBox getBounds() {
            return bounds;
        }

        public void setBounds(BoundingBox bounds) {
            this.bounds = bounds;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(category, flags);
            out.writeString(name);
            out.writeInt(likeCount);
            out.writeInt(tipCount);
            out.writeParcelable(bounds, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<OpinionStat> CREATOR = new Parcelable.Creator<OpinionStat>() {
            public OpinionStat createFromParcel(Parcel in) {
                return new OpinionStat(in);
            }

            public OpinionStat[] newArray(int size) {
                return new OpinionStat[size];
            }
        };
    }

    private Group<OpinionStat> categories;
    private Group<OpinionStat> locations;

    /**
     * Starts both groups empty rather than null. The parcel constructor instead keeps whatever was
     * written, including null.
     */
    public OpinionStatList() {
        categories = new Group<OpinionStat>();
        locations = new Group<OpinionStat>();
    }

    public OpinionStatList(Parcel in) {
        categories = in.readParcelable(Group.class.getClassLoader());
        locations = in.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(categories, flags);
        out.writeParcelable(locations, flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OpinionStatList> CREATOR = new Parcelable.Creator<OpinionStatList>() {
        public OpinionStatList createFromParcel(Parcel in) {
            return new OpinionStatList(in);
        }

        public OpinionStatList[] newArray(int size) {
            return new OpinionStatList[size];
        }
    };
}
