/*
 * Holds a Group of SnippetDetailHolder items and an int count, and parcels both. Each holder wraps
 * one SnippetDetail, so the nesting runs Snippet, Group, holder, SnippetDetail. Every level writes
 * itself through writeParcelable and rebuilds through its own CREATOR. count is stored as given
 * and is not derived from items.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The snippets shown under a venue result.
 */
public class Snippet implements FoursquareType, Parcelable {
    private Group<SnippetDetailHolder> items;
    private int count;

    public Snippet() {
    }

    protected Snippet(Parcel in) {
        items = in.readParcelable(Group.class.getClassLoader());
        // Must follow the group read because writeToParcel writes count after the group.
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(items, flags);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Snippet> CREATOR = new Parcelable.Creator<Snippet>() {
        @Override
        public Snippet createFromParcel(Parcel in) {
            return new Snippet(in);
        }

        @Override
        public Snippet[] newArray(int size) {
            return new Snippet[size];
        }
    };

    public Group<SnippetDetailHolder> getItems() {
        return items;
    }

    public void setItems(Group<SnippetDetailHolder> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Static nested wrapper around one SnippetDetail. A holder with no detail parcels a null
     * marker and is restored with a null detail.
     */
    public static class SnippetDetailHolder implements FoursquareType, Parcelable {
        private SnippetDetail detail;

        public SnippetDetailHolder() {
        }

        protected SnippetDetailHolder(Parcel in) {
            // SnippetDetail's class loader is needed so Parcel can resolve the class name that
            // writeParcelable stored ahead of the detail's fields.
            detail = in.readParcelable(SnippetDetail.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(detail, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<SnippetDetailHolder> CREATOR = new Parcelable.Creator<SnippetDetailHolder>() {
            @Override
            public SnippetDetailHolder createFromParcel(Parcel in) {
                return new SnippetDetailHolder(in);
            }

            @Override
            public SnippetDetailHolder[] newArray(int size) {
                return new SnippetDetailHolder[size];
            }
        };

        public SnippetDetail getDetail() {
            return detail;
        }

        public void setDetail(SnippetDetail detail) {
            this.detail = detail;
        }

    }
}
