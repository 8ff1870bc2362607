package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a photo gallery with the total count and the groups of filters the gallery offers
 * (for example the tags of the FEATURES group).
 */
public class PhotoGalleryResponse implements FoursquareType {

    private Group<Photo> photos;
    private int totalCount;
    private List<FilterGroups> filterGroups;
    private List<String> appliedFilters;
    private boolean isPhotoSensitive;

    public Group<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(Group<Photo> photos) {
        this.photos = photos;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<FilterGroups> getFilterGroups() {
        return filterGroups;
    }

    public void setFilterGroups(List<FilterGroups> filterGroups) {
        this.filterGroups = filterGroups;
    }

    /** The ids of the filters the photos were chosen by; null or empty for all photos. */
    public List<String> getAppliedFilters() {
        return appliedFilters;
    }

    /** Whether the venue's photos are hidden as sensitive. */
    public boolean isPhotoSensitive() {
        return isPhotoSensitive;
    }

    /** Whether a next page follows: the photos carry the cursor to ask for it. */
    public boolean hasMorePhotos() {
        return photos != null && photos.getCursor() != null && !photos.getCursor().isEmpty();
    }

    /** What the icon of a filter shows. */
    public enum IconType implements Parcelable {
        @SerializedName("exterior") EXTERIOR,
        @SerializedName("interior") INTERIOR,
        @SerializedName("foodDrink") FOOD_DRINK,
        @SerializedName("menuSigns") MENU_SIGNS,
        @SerializedName("people") PEOPLE;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name());
        }

        public static final Parcelable.Creator<IconType> CREATOR = new Parcelable.Creator<IconType>() {
            @Override
            public IconType createFromParcel(Parcel in) {
                return IconType.valueOf(in.readString());
            }

            @Override
            public IconType[] newArray(int size) {
                return new IconType[size];
            }
        };
    }

    /** The kind of a group of filters. */
    public enum GroupType {
        @SerializedName("features") FEATURES,
        @SerializedName("people") PEOPLE,
        @SerializedName("highlights") HIGHLIGHTS
    }

    /**
     * One filter of the gallery: a tag, a taste or a person, with a few thumbnails and the number
     * of photos it matches. Parsed by the generated GsonTypeAdapter.
     */
    @AutoValue
    public abstract static class Filter implements FoursquareType, Parcelable {

        public static TypeAdapter<Filter> typeAdapter(Gson gson) {
            return new $AutoValue_PhotoGalleryResponse_Filter.GsonTypeAdapter(gson);
        }

        public abstract String getId();

        public abstract IconType getIconType();

        public abstract User getUser();

        public abstract String getText();

        public abstract String getIcon();

        public abstract List<Photo> getThumbnails();

        public abstract int getCount();

        public abstract String getElementUL();
    }

    /** The filters of one group. */
    public static class FilterGroups implements FoursquareType, Parcelable {
        private GroupType groupType;
        private List<Filter> filters;

        public FilterGroups() {
        }

        protected FilterGroups(Parcel in) {
            String type = in.readString();
            groupType = type == null ? null : GroupType.valueOf(type);
            List<AutoValue_PhotoGalleryResponse_Filter> read = in.createTypedArrayList(AutoValue_PhotoGalleryResponse_Filter.CREATOR);
            filters = read == null ? null : new ArrayList<Filter>(read);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(groupType == null ? null : groupType.name());
            dest.writeTypedList(filters);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<FilterGroups> CREATOR = new Parcelable.Creator<FilterGroups>() {
            @Override
            public FilterGroups createFromParcel(Parcel in) {
                return new FilterGroups(in);
            }

            @Override
            public FilterGroups[] newArray(int size) {
                return new FilterGroups[size];
            }
        };

        public GroupType getGroupType() {
            return groupType;
        }

        public List<Filter> getFilters() {
            return filters;
        }
    }
}
