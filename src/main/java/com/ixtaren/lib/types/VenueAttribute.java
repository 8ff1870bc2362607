/*
 * Models one venue attribute with a name, display name, summary, detail and source detail, a list
 * of Entity objects and a list of LineItem answers, plus a nested Availability enum and the nested
 * LineItem class. Both VenueAttribute and LineItem are Parcelable and read their fields in the
 * same order they write them. Availability values are matched from JSON strings through Gson's
 * SerializedName, and LineItem parcels that enum through ParcelUtils. LineItem's
 * getPrerequisiteFor never returns null, because it creates and keeps an empty list on first use.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixtaren.lib.util.ParcelUtils;

import java.util.ArrayList;

/**
 * A venue attribute (e.g. "price", "wifi") with its line items.
 */
public class VenueAttribute implements FoursquareType, Parcelable {
    private String name;
    private String displayName;
    private String summary;
    private String detail;
    private String sourceDetail;
    private ArrayList<Entity> entities;
    private ArrayList<LineItem> lineItems;

    public VenueAttribute() {
    }

    /**
     * Reads five strings and then the two typed lists in write order. The lists are rebuilt
     * through Entity.CREATOR and LineItem.CREATOR, so a list written as null reads back as null.
     */
    protected VenueAttribute(Parcel in) {
        name = in.readString();
        displayName = in.readString();
        summary = in.readString();
        detail = in.readString();
        sourceDetail = in.readString();
        entities = in.createTypedArrayList(Entity.CREATOR);
        lineItems = in.createTypedArrayList(LineItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(summary);
        dest.writeString(detail);
        dest.writeString(sourceDetail);
        // writeTypedList writes the length and then each element's own writeToParcel, so each
        // LineItem's fields follow in LineItem's own order.
        dest.writeTypedList(entities);
        dest.writeTypedList(lineItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VenueAttribute> CREATOR = new Parcelable.Creator<VenueAttribute>() {
        @Override
        public VenueAttribute createFromParcel(Parcel in) {
            return new VenueAttribute(in);
        }

        @Override
        public VenueAttribute[] newArray(int size) {
            return new VenueAttribute[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSourceDetail() {
        return sourceDetail;
    }

    public void setSourceDetail(String sourceDetail) {
        this.sourceDetail = sourceDetail;
    }

    public ArrayList<Entity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<Entity> entities) {
        this.entities = entities;
    }

    public ArrayList<LineItem> getLineItems() {
        return lineItems;
    }

    public void setLineItems(ArrayList<LineItem> lineItems) {
        this.lineItems = lineItems;
    }

    /**
     * Gson matches JSON values against the SerializedName strings, not the constant names; a value
     * that matches none of them leaves availability null.
     */
    public enum Availability {
        @SerializedName("unknown") UNKNOWN,
        @SerializedName("notApplicable") NOT_APPLICABLE,
        @SerializedName("no") NO,
        @SerializedName("yes") YES
    }

    /**
     * One answer of an attribute. prerequisiteFor is filled after parsing with the names of the
     * items that require this one (see VenueAttributeTypeAdapterFactory).
     */
    public static class LineItem implements FoursquareType, Parcelable {
        private String name;
        private String displayName;
        private Availability availability;
        private String prerequisite;
        private ArrayList<String> prerequisiteFor;

        public LineItem() {
        }

        /**
         * Uses the same order as writeToParcel: two strings, the enum through ParcelUtils, a
         * string, then the string list. The enum's write and read must both go through ParcelUtils
         * so that their encodings match.
         */
        protected LineItem(Parcel in) {
            name = in.readString();
            displayName = in.readString();
            availability = ParcelUtils.readEnum(Availability.class, in);
            prerequisite = in.readString();
            // A list written as null comes back as null here, and getPrerequisiteFor then replaces
            // it with an empty list.
            prerequisiteFor = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(displayName);
            ParcelUtils.writeEnum(dest, availability);
            dest.writeString(prerequisite);
            dest.writeStringList(prerequisiteFor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<LineItem> CREATOR = new Parcelable.Creator<LineItem>() {
            @Override
            public LineItem createFromParcel(Parcel in) {
                return new LineItem(in);
            }

            @Override
            public LineItem[] newArray(int size) {
                return new LineItem[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public Availability getAvailability() {
            return availability;
        }

        public void setAvailability(Availability availability) {
            this.availability = availability;
        }

        public String getPrerequisite() {
            return prerequisite;
        }

        public void setPrerequisite(String prerequisite) {
            this.prerequisite = prerequisite;
        }

        /**
         * Creates and stores an empty list when the field is null, so the result is never null and
         * any items added to it stay in this object. Example: a LineItem built with the
         * no-argument constructor returns a new empty list on the first call and that same list on
         * every later call.
         */
        public ArrayList<String> getPrerequisiteFor() {
            if (prerequisiteFor == null) {
                prerequisiteFor = new ArrayList<>();
            }
            return prerequisiteFor;
        }

        /**
         * Null is accepted here; the next getPrerequisiteFor call then creates a fresh empty list.
         */
        public void setPrerequisiteFor(ArrayList<String> prerequisiteFor) {
            this.prerequisiteFor = prerequisiteFor;
        }


    }
}
