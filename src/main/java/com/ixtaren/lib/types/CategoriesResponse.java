/*
 * Wraps a Group of Category objects so the whole set can be parcelled as one nested Parcelable and
 * rebuilt through CREATOR.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoriesResponse implements Parcelable, FoursquareType {
    private Group<Category> categories;

    public CategoriesResponse() { }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Private, so outside code rebuilds from a Parcel only through CREATOR. The public no-arg
     * constructor leaves categories null until setCategories is called.
     */
    private CategoriesResponse(Parcel in) {
        categories = in.readParcelable(Group.class.getClassLoader());
    }

    public static final Creator<CategoriesResponse> CREATOR = new Creator<CategoriesResponse>() {
        @Override
        public CategoriesResponse createFromParcel(Parcel in) {
            return new CategoriesResponse(in);
        }

        @Override
        public CategoriesResponse[] newArray(int size) {
            return new CategoriesResponse[size];
        }
    };

    public Group<Category> getCategories() {
        return categories;
    }

    public void setCategories(Group<Category> categories) {
        this.categories = categories;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(categories, flags);
    }
}
